// Stand-in for RxEasyHttp's DownloadRequest: HTTP GET whose body is saved to the given path and
// name (by default the app's cache dir and the URL's last segment), reporting progress to a
// DownloadProgressCallBack.
package com.zhouyou.http.request;

import android.os.SystemClock;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.DownloadProgressCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.List;

import io.reactivex.disposables.Disposable;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadRequest extends BaseRequest<DownloadRequest> {
    private static final long PROGRESS_INTERVAL_MS = 100;

    private String savePath;
    private String saveName;

    public DownloadRequest(String url) {
        super(url);
    }

    @Override
    protected String method() {
        return "GET";
    }

    public DownloadRequest savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public DownloadRequest saveName(String saveName) {
        this.saveName = saveName;
        return this;
    }

    @Override
    protected <T> void handleSuccess(Response response, CallBack<T> callBack, Type type,
                                     Disposable disposable) throws Exception {
        if (!(callBack instanceof DownloadProgressCallBack)) {
            super.handleSuccess(response, callBack, type, disposable);
            return;
        }
        final DownloadProgressCallBack<T> cb = (DownloadProgressCallBack<T>) callBack;
        File dir = savePath != null ? new File(savePath) : EasyHttp.getContext().getCacheDir();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        final File file = new File(dir, saveName != null ? saveName : fileName(response));
        ResponseBody body = response.body();
        final long total = body == null ? -1 : body.contentLength();
        long read = 0;
        long lastPost = 0;
        boolean ok = false;
        try (InputStream in = body == null ? null : body.byteStream();
             OutputStream out = new FileOutputStream(file)) {
            if (in != null) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (disposable.isDisposed()) {
                        throw new IOException("Canceled");
                    }
                    out.write(buf, 0, n);
                    read += n;
                    long now = SystemClock.uptimeMillis();
                    if (now - lastPost >= PROGRESS_INTERVAL_MS) {
                        lastPost = now;
                        postProgress(cb, disposable, read, total, false);
                    }
                }
            }
            ok = true;
        } finally {
            if (!ok) {
                file.delete();
            }
        }
        postProgress(cb, disposable, read, total < 0 ? read : total, true);
        final String path = file.getAbsolutePath();
        postMain(disposable, new Runnable() {
            @Override
            public void run() {
                cb.onComplete(path);
                cb.onCompleted();
            }
        });
    }

    private static void postProgress(final DownloadProgressCallBack<?> cb, Disposable d,
                                     final long read, final long total, final boolean done) {
        postMain(d, new Runnable() {
            @Override
            public void run() {
                cb.update(read, total, done);
            }
        });
    }

    /** Last non-empty path segment of the requested URL, or "download". */
    private static String fileName(Response response) {
        List<String> segments = response.request().url().pathSegments();
        for (int i = segments.size() - 1; i >= 0; i--) {
            String s = segments.get(i);
            if (!s.isEmpty()) {
                return s.replace(File.separatorChar, '_');
            }
        }
        return "download";
    }
}
