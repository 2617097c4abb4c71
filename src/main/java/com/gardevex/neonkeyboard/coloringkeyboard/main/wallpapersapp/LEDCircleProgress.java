/*
 * A view that shows download progress as a ring. setProgress and setMax store their values and
 * invalidate. onDraw turns them into one whole percent, clamped to 0..100, which sets both the
 * arc's sweep and the centred label.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular download progress: a grey ring, an arc for progress/max, and the percentage inside.
 */
public class LEDCircleProgress extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private int max = 100;

    public LEDCircleProgress(Context context) {
        this(context, null);
    }

    public LEDCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 6 dp stroke is converted to pixels. Ring and arc share it so the arc lies exactly
        // over the grey ring.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.DKGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(Color.CYAN);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's edge, so insetting the bounds by the stroke width
        // keeps it inside the view.
        float inset = ringPaint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(bounds, ringPaint);
        // Integer percent of max; a max of zero or less shows 0 instead of dividing by zero.
        // Example: progress 37 of max 50 gives 3700 / 50 = 74.
        int percent = max > 0 ? Math.max(0, Math.min(100, progress * 100 / max)) : 0;
        // The sweep starts at -90°, the top, and turns clockwise 3.6° per percent, so 74% sweeps
        // 266.4°.
        canvas.drawArc(bounds, -90, percent * 3.6f, false, arcPaint);
        // drawText's y is the baseline; subtracting half of ascent plus descent centres the glyphs
        // on the view's middle.
        canvas.drawText(percent + "%", getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
