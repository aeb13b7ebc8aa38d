// Stand-in for RxEasyHttp's DownloadProgressCallBack: progress and saved-file path of a download.
package com.zhouyou.http.callback;

public abstract class DownloadProgressCallBack<T> extends CallBack<T> {
    public DownloadProgressCallBack() {
    }

    @Override
    public void onSuccess(T t) {
    }

    @Override
    public void onCompleted() {
    }

    /** Called on the main thread as bytes arrive; contentLength is -1 when unknown. */
    public abstract void update(long bytesRead, long contentLength, boolean done);

    /** Called on the main thread with the absolute path of the saved file. */
    public abstract void onComplete(String path);
}
