// Stand-in for RxEasyHttp's DeleteRequest: HTTP DELETE with the params in the query string.
package com.zhouyou.http.request;

public class DeleteRequest extends BaseRequest<DeleteRequest> {
    public DeleteRequest(String url) {
        super(url);
    }

    @Override
    protected String method() {
        return "DELETE";
    }
}
