// Stand-in for RxEasyHttp's CacheResult: wraps a response body (nothing is cached here).
package com.zhouyou.http.cache.model;

public class CacheResult<T> {
    public T data;

    public CacheResult(T data) {
        this.data = data;
    }
}
