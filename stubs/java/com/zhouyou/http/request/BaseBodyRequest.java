// Stand-in for RxEasyHttp's BaseBodyRequest: requests with a body, either a JSON string (upJson)
// or the params as a form.
package com.zhouyou.http.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class BaseBodyRequest<R extends BaseBodyRequest<R>> extends BaseRequest<R> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    protected String json;

    protected BaseBodyRequest(String url) {
        super(url);
    }

    /** Sends the string as a JSON body; the params then go into the query string. */
    public R upJson(String json) {
        this.json = json;
        return self();
    }

    @Override
    protected boolean paramsInQuery() {
        return json != null;
    }

    @Override
    protected RequestBody body(Map<String, String> allParams) {
        if (json != null) {
            return RequestBody.create(JSON, json);
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : allParams.entrySet()) {
            if (e.getValue() != null) {
                form.add(e.getKey(), e.getValue());
            }
        }
        return form.build();
    }
}
