// Stand-in for PRDownloader (com.mindorks.android:prdownloader), which no registry here serves:
// one download: start() runs it on a background thread, fetching the URL with OkHttp (served) into
// dirPath/fileName through a .part file, and tells its listeners on the main thread.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs each started request once, from byte zero, on a three-thread pool, and reports progress,
 * completion, error and cancel on the main thread. Unlike PRDownloader, there is no pause or
 * resume, so a cancelled or failed download loses its .part file and must start over.
 */
public class DownloadRequest {
    private static final OkHttpClient client = new OkHttpClient();
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private static final Map<Integer, DownloadRequest> running = new ConcurrentHashMap<>();
    private static final AtomicInteger ids = new AtomicInteger();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Object tag;
    private int downloadId;
    private OnStartOrResumeListener onStartOrResumeListener;
    /**
     * Stored but never called, since this stub has no pause.
     */
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;
    private volatile boolean cancelled;
    private volatile Call call;

    public DownloadRequest(DownloadRequestBuilder builder) {
        this.url = builder.url;
        this.dirPath = builder.dirPath;
        this.fileName = builder.fileName;
        this.tag = builder.tag;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        this.onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        this.onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        this.onProgressListener = listener;
        return this;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public Object getTag() {
        return tag;
    }

    public int start(OnDownloadListener listener) {
        this.onDownloadListener = listener;
        // Ids here count up from 1 with each start, while PRDownloader derives the id from the
        // URL, folder and file name.
        downloadId = ids.incrementAndGet();
        running.put(downloadId, this);
        if (onStartOrResumeListener != null) mainHandler.post(onStartOrResumeListener::onStartOrResume);
        executor.execute(this::run);
        return downloadId;
    }

    public static void cancel(int downloadId) {
        DownloadRequest request = running.get(downloadId);
        if (request != null) request.cancel();
    }

    public static void cancelAll() {
        for (DownloadRequest request : running.values()) request.cancel();
    }

    public void cancel() {
        if (cancelled) return;
        cancelled = true;
        Call current = call;
        if (current != null) current.cancel();
        running.remove(downloadId);
        if (onCancelListener != null) mainHandler.post(onCancelListener::onCancel);
    }

    private void run() {
        File target = new File(dirPath, fileName);
        File part = new File(dirPath, fileName + ".part");
        try {
            File dir = new File(dirPath);
            if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dirPath);
            call = client.newCall(new Request.Builder().url(url).build());
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    deliver(new Error(true, false, response.message()));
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
                        final Progress progress = new Progress(done, total);
                        final OnProgressListener listener = onProgressListener;
                        if (listener != null) mainHandler.post(() -> listener.onProgress(progress));
                    }
                }
            }
            if (target.exists() && !target.delete()) throw new IOException("cannot replace " + target);
            if (!part.renameTo(target)) throw new IOException("cannot move " + part + " to " + target);
            deliver(null);
        } catch (Exception e) {
            part.delete();
            if (!cancelled) deliver(new Error(false, true, e.getMessage()));
        }
    }

    private void deliver(Error error) {
        running.remove(downloadId);
        final OnDownloadListener listener = onDownloadListener;
        if (listener == null || cancelled) return;
        mainHandler.post(() -> {
            if (error == null) listener.onDownloadComplete();
            else listener.onError(error);
        });
    }
}
