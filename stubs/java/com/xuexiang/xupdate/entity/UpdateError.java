// Stand-in for XUpdate's UpdateError: a failure while checking for or downloading an update.
package com.xuexiang.xupdate.entity;

public class UpdateError extends Throwable {
    private static final long serialVersionUID = 1L;

    public static final int CHECK_NO_WIFI = 1;
    public static final int CHECK_REQUEST_FAILED = 2;
    public static final int CHECK_PARSE_FAILED = 3;
    public static final int CHECK_NO_NEW_VERSION = 4;
    public static final int DOWNLOAD_FAILED = 5;

    private final int code;

    public UpdateError(int code, String message) {
        super(message);
        this.code = code;
    }

    public UpdateError(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The message alone (shown to the user by the app). */
    @Override
    public String toString() {
        String msg = getMessage();
        return msg == null ? "" : msg;
    }
}
