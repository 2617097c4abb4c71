package com.gardevex.neonkeyboard.coloringkeyboard.main;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view of the app's screens (buttons and labels drawn as text).
 */
public class LEDFontTextView extends AppCompatTextView {

    public LEDFontTextView(Context context) {
        super(context);
    }

    public LEDFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LEDFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
