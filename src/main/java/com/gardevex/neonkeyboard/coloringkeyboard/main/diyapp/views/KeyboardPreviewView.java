package com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import prefs.PrefsProvider;

/**
 * Transparent layer over the DIY preview (and the keyboard's keys) that plays the chosen key-press
 * effect where a key was touched. The effect is the folder in effectPath, else in "effect_path_tmp"
 * (its density sub-folder when there is one): its images are shown one after another, growing and
 * fading out.
 */
public class KeyboardPreviewView extends View {
    static final long DURATION = 600L;

    final Context context;
    final boolean fitToParent;
    final String densityFolder;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final ArrayList<long[]> points = new ArrayList<>();
    Bitmap[] frames = new Bitmap[0];
    String framesPath;
    /** The effect's folder; null: the editor's pick. */
    public String effectPath;

    public KeyboardPreviewView(Context context, boolean fitToParent, String densityFolder) {
        super(context);
        this.context = context;
        this.fitToParent = fitToParent;
        this.densityFolder = densityFolder;
        if (fitToParent) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Starts the effect at (x, y); with restart the points still playing are dropped first. */
    public void showEffectAt(int x, int y, boolean restart) {
        if (restart) points.clear();
        addPoint(x, y, true);
    }

    /** Adds one effect at (x, y), playing now or, with play false, only drawn on the next touch. */
    public void addPoint(int x, int y, boolean play) {
        loadFrames();
        points.add(new long[]{x, y, play ? SystemClock.uptimeMillis() : 0L});
        invalidate();
    }

    void loadFrames() {
        SharedPreferences prefs = PrefsProvider.getPreferences(context);
        String path = effectPath != null ? effectPath : prefs.getString("effect_path_tmp", "");
        if (path.equals(framesPath)) return;
        framesPath = path;
        ArrayList<Bitmap> list = new ArrayList<>();
        File dir = new File(path);
        if (new File(dir, densityFolder).isDirectory()) dir = new File(dir, densityFolder);
        File[] files = path.isEmpty() ? null : dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (!file.isFile()) continue;
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) list.add(bitmap);
            }
        }
        frames = list.toArray(new Bitmap[0]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        boolean running = false;
        for (int i = points.size() - 1; i >= 0; i--) {
            long[] point = points.get(i);
            if (point[2] == 0L) point[2] = now;
            float t = (now - point[2]) / (float) DURATION;
            if (t >= 1f) {
                points.remove(i);
                continue;
            }
            running = true;
            paint.setAlpha((int) (255 * (1f - t)));
            if (frames.length > 0) {
                Bitmap frame = frames[Math.min(frames.length - 1, (int) (t * frames.length))];
                float scale = 0.5f + t;
                float w = frame.getWidth() * scale, h = frame.getHeight() * scale;
                canvas.save();
                canvas.translate(point[0] - w / 2, point[1] - h / 2);
                canvas.scale(scale, scale);
                canvas.drawBitmap(frame, 0, 0, paint);
                canvas.restore();
            } else {
                paint.setColor(0xFFFFFFFF);
                paint.setAlpha((int) (255 * (1f - t)));
                canvas.drawCircle(point[0], point[1], 20 + 60 * t, paint);
            }
        }
        if (running) postInvalidateOnAnimation();
    }
}
