/*
 * TextView that draws with the comic.ttf asset font and animates a number. animateCount runs a
 * float ValueAnimator through the given values and passes each frame to a CounterUpdateListener
 * built with this view.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appboost;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.DecimalFormat;

import boost.CounterUpdateListener;

public class LEDCounterTextView extends AppCompatTextView {
    public DecimalFormat decimalFormat;
    public String suffix;
    public ValueAnimator animator;

    public LEDCounterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(context);
    }

    private void setType(Context context) {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "comic.ttf"));
    }

    public void setDecimalFormat(DecimalFormat decimalFormat) {
        this.decimalFormat = decimalFormat;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void animateCount(long duration, float... values) {
        // Any earlier count is cancelled and its listeners removed first, so it stops updating the
        // view. For example, animateCount(2000, 0f, 85f) then runs from 0 to 85 over 2 s.
        if (this.animator != null) {
            this.animator.cancel();
            this.animator.removeAllListeners();
        }
        this.animator = ValueAnimator.ofFloat(values);
        this.animator.setDuration(duration);
        this.animator.addUpdateListener(new CounterUpdateListener(this));
        this.animator.start();
    }
}
