// Stand-in for RxEasyHttp's HttpHeaders: ordered string HTTP headers.
package com.zhouyou.http.model;

import java.util.LinkedHashMap;

public class HttpHeaders {
    public LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    /** A null value is kept so it can replace an older common header; it is not sent. */
    public void put(String key, String value) {
        if (key != null) {
            headersMap.put(key, value);
        }
    }
}
