/*
 * Adds no behaviour to AppCompatTextView: its three constructors pass straight to the matching
 * super constructors, so it can be built in code or inflated from layouts with or without a
 * default style attribute.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view for the main titles of the app's screens.
 */
public class LEDTextViewMainTitle extends AppCompatTextView {

    public LEDTextViewMainTitle(Context context) {
        super(context);
    }

    public LEDTextViewMainTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LEDTextViewMainTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
