/*
 * Text view that routes every text it is given through a SpannableStringBuilder, showing null as
 * empty text. An emoji height is taken from the font's ascent-to-descent span, or from the first
 * styleable attribute when one is set in XML.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.gardevex.neonkeyboard.coloringkeyboard.R;

public class LEDMyEmojiTextView extends AppCompatTextView {
    public LEDMyEmojiTextView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        TypedArray array;
        float emojiHeight = this.getPaint().getFontMetrics().descent - this.getPaint().getFontMetrics().ascent;
        if (attrSet != null) {
            array = this.getContext().obtainStyledAttributes(attrSet, R.styleable.LEDMyEmojiTextView);
            try {
                emojiHeight = array.getDimension(0, emojiHeight);
            } finally {
                // The typed array is recycled in a finally block, so it is released even when
                // reading the dimension fails.
                array.recycle();
            }
        }
        setText(this.getText());
    }

    public final void setEmojiSize(int size) {
        // Sets the current text again, which passes it back through the overridden setText.
        this.setText(this.getText());
    }

    public final void setEmojiSizeRes(int resId) {
        // The dimension resource is turned into whole pixels before being passed on.
        this.setEmojiSize(this.getResources().getDimensionPixelSize(resId));
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (text == null) {
            text = "";
        }
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        super.setText(spannable, type);
    }
}
