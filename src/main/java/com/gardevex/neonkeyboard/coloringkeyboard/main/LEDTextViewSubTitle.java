package com.gardevex.neonkeyboard.coloringkeyboard.main;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view for the subtitles and item labels of the app's screens.
 */
public class LEDTextViewSubTitle extends AppCompatTextView {

    public LEDTextViewSubTitle(Context context) {
        super(context);
    }

    public LEDTextViewSubTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LEDTextViewSubTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
