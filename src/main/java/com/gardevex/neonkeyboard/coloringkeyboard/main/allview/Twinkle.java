/*
 * Runs a repeating task on the main thread that, every interval ms, adds a short-lived ImageView
 * of the bitmap at a random spot over targetView inside container. The ImageView fades in and back
 * out, then removes itself. start posts the loop once; run reschedules itself as long as running
 * is true. Clearing enabled pauses new sparkles while the loop keeps ticking, and start sets it
 * again.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.allview;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

import animation.SimpleAnimationListener;

/**
 * Sparkle effect: while running and enabled, every interval ms one copy of the bitmap, sized
 * between minSize and maxSize px, twinkles (fades in and out) at a random spot over the target
 * view, inside the container.
 */
public class Twinkle implements Runnable {
    public final View targetView;
    public Bitmap bitmap;
    public final int interval;
    public final int maxSize;
    public final int minSize;
    public final RelativeLayout container;
    public boolean enabled = true;
    public boolean running;
    /**
     * The handler sits on the main looper, so run and sparkle can add and remove views directly.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Random random = new Random();

    public Twinkle(View targetView, Bitmap bitmap, int interval, int maxSize, int minSize, RelativeLayout container) {
        this.targetView = targetView;
        this.bitmap = bitmap;
        this.interval = interval;
        this.maxSize = maxSize;
        this.minSize = minSize;
        this.container = container;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void start() {
        enabled = true;
        // A second start only sets enabled again; posting again would start a second loop and
        // double the sparkle rate.
        if (!running) {
            running = true;
            handler.post(this);
        }
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        // The target's size must be known, because the random offsets in sparkle depend on it.
        if (enabled && bitmap != null && targetView.getWidth() > 0 && targetView.getHeight() > 0) {
            sparkle();
        }
        handler.postDelayed(this, interval);
    }

    public void sparkle() {
        // Yields a size from minSize up to maxSize - 1; when both are equal, max(1, 0) keeps
        // nextInt legal and the size is minSize. With 80 and 120 the result is 80..119.
        int size = minSize + random.nextInt(Math.max(1, maxSize - minSize));
        final ImageView star = new ImageView(container.getContext());
        star.setImageBitmap(bitmap);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        // Keeps the whole star inside the target: with a 500 px wide target and size 100, the left
        // offset is 0..399 past the target's x.
        lp.leftMargin = (int) targetView.getX() + random.nextInt(Math.max(1, targetView.getWidth() - size));
        lp.topMargin = (int) targetView.getY() + random.nextInt(Math.max(1, targetView.getHeight() - size));
        container.addView(star, lp);
        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(interval);
        fade.setRepeatMode(Animation.REVERSE);
        // Fades in over interval, then reverses once, so each star lives 2 * interval and at most
        // two overlap.
        fade.setRepeatCount(1);
        fade.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                star.setVisibility(View.GONE);
                // Removal is posted so the view leaves the container after the current animation
                // callback and draw pass finish, not inside them.
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(star);
                    }
                });
            }
        });
        star.startAnimation(fade);
    }
}
