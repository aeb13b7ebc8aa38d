// Stand-in for RxEasyHttp's ApiException: the error handed to CallBack.onError.
package com.zhouyou.http.exception;

public class ApiException extends Exception {
    public ApiException(String message, Throwable cause) {
        super(message == null ? "" : message, cause);
    }
}
