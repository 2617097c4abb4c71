/*
 * Draws a fixed set of COUNT copies of one bitmap that fall down the view and respawn above the
 * top, redrawing itself every animation frame while running. The arrays x, y and speed hold one
 * slot per copy. start marks every slot for respawn and kicks off drawing; each onDraw moves and
 * draws the copies, then schedules the next frame. stop makes onDraw return early, which ends the
 * frame loop.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.allview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Falling-items layer: copies of the bitmap fall from the top and start again above it, while
 * started.
 */
public class MySnowLayout extends View {
    public static final int COUNT = 12;
    public Bitmap bitmap;
    public boolean running;
    public final float[] x = new float[COUNT];
    public final float[] y = new float[COUNT];
    public final float[] speed = new float[COUNT];
    public final Random random = new Random();

    public MySnowLayout(Context context) {
        super(context);
    }

    public MySnowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void start() {
        running = true;
        for (int i = 0; i < COUNT; i++) {
            x[i] = -1;
        }
        invalidate();
    }

    public void stop() {
        running = false;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero width would make random.nextInt(getWidth()) throw, so nothing is drawn until the
        // view is laid out.
        if (!running || bitmap == null || getWidth() == 0) {
            return;
        }
        for (int i = 0; i < COUNT; i++) {
            // A slot respawns when start marked it with x = -1 or when it has fallen past the
            // bottom edge.
            if (x[i] < 0 || y[i] > getHeight()) {
                x[i] = random.nextInt(getWidth());
                // Starts between one bitmap height and one view height above the top, so copies
                // enter at staggered times; with height 300 and a 40 px bitmap, y falls in
                // -339..-40.
                y[i] = -bitmap.getHeight() - random.nextInt(Math.max(1, getHeight()));
                // nextInt(6) gives 0..5, so each copy moves 2 to 7 px per frame.
                speed[i] = 2 + random.nextInt(6);
            }
            y[i] += speed[i];
            canvas.drawBitmap(bitmap, x[i], y[i], null);
        }
        // Drawing continues only while this path is reached, so the early return above is what
        // stops the animation.
        postInvalidateOnAnimation();
    }
}
