// Stand-in for RxEasyHttp's GetRequest: HTTP GET with the params in the query string.
package com.zhouyou.http.request;

public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected String method() {
        return "GET";
    }
}
