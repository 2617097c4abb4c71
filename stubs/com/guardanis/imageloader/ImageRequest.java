// Stand-in for guardanis imageloader's ImageRequest (com.guardanis:imageloader), which no registry
// here serves: loads the image at a URL (or a local path) into an ImageView on a background thread,
// fetching with OkHttp (served); a newer request for the same view, or cancel(view), drops the older.
package com.guardanis.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageRequest {
    private static final OkHttpClient client = new OkHttpClient();
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Map<ImageView, ImageRequest> current = new WeakHashMap<>();

    private final ImageView target;
    private String targetUrl;

    ImageRequest(ImageView target) {
        this.target = target;
    }

    public static ImageRequest create(ImageView target) {
        return new ImageRequest(target);
    }

    /** Drops the request still loading into this view, if any. */
    public static void cancel(ImageView target) {
        synchronized (current) {
            current.remove(target);
        }
    }

    public ImageRequest setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public void execute() {
        synchronized (current) {
            current.put(target, this);
        }
        final String url = targetUrl;
        executor.execute(() -> {
            Bitmap bitmap = null;
            try {
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    try (Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                         InputStream in = response.body() != null ? response.body().byteStream() : null) {
                        if (response.isSuccessful() && in != null) bitmap = BitmapFactory.decodeStream(in);
                    }
                } else if (url != null) {
                    bitmap = BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url);
                }
            } catch (Exception ignored) {
            }
            final Bitmap loaded = bitmap;
            mainHandler.post(() -> {
                synchronized (current) {
                    if (current.get(target) != this) return;
                    current.remove(target);
                }
                if (loaded != null) target.setImageBitmap(loaded);
            });
        });
    }
}
