// Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which no registry here serves:
// a download request. startDownload queues it on a small thread pool (higher Priority first); the
// file is fetched with OkHttp (served) into dirPath/fileName through a .part file, reporting
// progress and the outcome on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ANRequest implements Runnable, Comparable<ANRequest> {
    private static final OkHttpClient client = new OkHttpClient();
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());
    private static final List<ANRequest> running = new ArrayList<>();
    private static final AtomicLong sequence = new AtomicLong();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Object tag;
    private final Priority priority;
    private final long order = sequence.getAndIncrement();
    private DownloadProgressListener progressListener;
    private DownloadListener downloadListener;
    private volatile boolean cancelled;
    private volatile Call call;

    public ANRequest(DownloadBuilder builder) {
        this.url = builder.url;
        this.dirPath = builder.dirPath;
        this.fileName = builder.fileName;
        this.tag = builder.tag;
        this.priority = builder.priority;
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    public void startDownload(DownloadListener listener) {
        this.downloadListener = listener;
        synchronized (running) {
            running.add(this);
        }
        executor.execute(this);
    }

    /**
     * The forceCancel argument is ignored here, so every call marks the request cancelled and
     * stops its call; in the library, a call with forceCancel false is skipped once the download's
     * progress has reached the cancelling threshold set on the request.
     */
    public void cancel(boolean forceCancel) {
        cancelled = true;
        Call current = call;
        if (current != null) current.cancel();
    }

    public boolean isCanceled() {
        return cancelled;
    }

    public static void cancelAll(Object tag) {
        synchronized (running) {
            for (ANRequest request : running) {
                if (tag == null ? request.tag == null : tag.equals(request.tag)) request.cancel(true);
            }
        }
    }

    @Override
    public int compareTo(ANRequest other) {
        int byPriority = other.priority.ordinal() - priority.ordinal();
        return byPriority != 0 ? byPriority : Long.compare(order, other.order);
    }

    @Override
    public void run() {
        File target = new File(dirPath, fileName);
        File part = new File(dirPath, fileName + ".part");
        try {
            if (cancelled) throw new IOException("cancelled");
            File dir = new File(dirPath);
            if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dirPath);
            call = client.newCall(new Request.Builder().url(url).build());
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    String text = body != null ? body.string() : null;
                    fail(new ANError(response.code(), text, "responseFromServerError"));
                    return;
                }
                long total = body.contentLength();
                long done = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (cancelled) throw new IOException("cancelled");
                        out.write(buffer, 0, n);
                        done += n;
                        final long soFar = done;
                        final DownloadProgressListener listener = progressListener;
                        if (listener != null) mainHandler.post(() -> listener.onProgress(soFar, total));
                    }
                }
            }
            if (target.exists() && !target.delete()) throw new IOException("cannot replace " + target);
            if (!part.renameTo(target)) throw new IOException("cannot move " + part + " to " + target);
            finish(null);
        } catch (Exception e) {
            part.delete();
            fail(cancelled ? new ANError(0, null, "requestCancelledError") : new ANError(e));
        }
    }

    private void fail(ANError error) {
        finish(error);
    }

    private void finish(ANError error) {
        synchronized (running) {
            running.remove(this);
        }
        final DownloadListener listener = downloadListener;
        if (listener == null) return;
        mainHandler.post(() -> {
            if (error == null) listener.onDownloadComplete();
            else listener.onError(error);
        });
    }

    public static class DownloadBuilder {
        final String url;
        final String dirPath;
        final String fileName;
        Object tag;
        Priority priority = Priority.MEDIUM;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public DownloadBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
