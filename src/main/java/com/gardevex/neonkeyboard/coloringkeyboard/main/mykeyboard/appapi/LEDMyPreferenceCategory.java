/*
 * A PreferenceCategory that adds no behavior of its own. Its three constructors pass every
 * argument straight to the parent, so it can be created from XML or from code under this name.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appapi;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.PreferenceCategory;

public class LEDMyPreferenceCategory extends PreferenceCategory {
    public LEDMyPreferenceCategory(Context context) {
        super(context);
    }

    public LEDMyPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LEDMyPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
