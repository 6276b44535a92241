// Stands in for OkGo's FileCallback (com.lzy.okgo.callback): downloads into dir/fileName on a background
// thread with OkHttp, reporting progress and success on the main thread.
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

public abstract class FileCallback {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final File file;
    private final Handler main = new Handler(Looper.getMainLooper());

    public FileCallback(String destFileDir, String destFileName) {
        file = new File(destFileDir, destFileName);
    }

    public abstract void onSuccess(Response<File> response);

    public void downloadProgress(Progress progress) {
    }

    /** Called on the main thread once the download has ended, whether it succeeded or failed. */
    public void onFinish() {
    }

    /** Called by OkGo's request; failures are only logged, as the app handles none. */
    public void download(String url) {
        new Thread(() -> {
            try (okhttp3.Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) throw new java.io.IOException("HTTP " + response.code());
                ResponseBody body = response.body();
                long total = body.contentLength(), done = 0, reported = 0;
                file.getParentFile().mkdirs();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (SystemClock.uptimeMillis() - reported >= 200) {
                            reported = SystemClock.uptimeMillis();
                            post(done, total);
                        }
                    }
                }
                post(done, done);
                main.post(() -> onSuccess(new Response<>()));
            } catch (Exception e) {
                Log.w("OkGo", "download failed: " + url, e);
            }
            main.post(this::onFinish);
        }).start();
    }

    private void post(long current, long total) {
        Progress progress = new Progress(current, total);
        main.post(() -> downloadProgress(progress));
    }
}
