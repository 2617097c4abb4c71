/*
 * Stores one float setting and keeps it between 0.0f and 1.0f. The XML default passes through
 * onGetDefaultValue, which clamps it. The framework then hands that value to onSetInitialValue.
 * When not restoring, that method saves the clamped default, but only if persistence is on and the
 * stored float differs. Each constructor calls the matching Preference constructor and then reads
 * the styled attributes.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.math.MathUtils;
import androidx.preference.Preference;

import com.gardevex.neonkeyboard.coloringkeyboard.R;

/**
 * A float preference. The XML default is 0.5f, and every value read or written is clamped
 * with the bounds 0.0f and 1.0f.
 */
public class LEDSeekBarPreference extends Preference {
    @Override
    public void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        if (restoreValue) {
            MathUtils.clamp(getPersistedFloat(0.5f), 0.0f, 1.0f);
            return;
        }
        float value = MathUtils.clamp(((Float) defaultValue).floatValue(), 0.0f, 1.0f);
        // Float.NaN as the fallback equals no float, so a missing stored value always leads to a
        // write; for example, an XML default of 1.4f clamps to 1.0f and is saved when nothing is
        // stored yet.
        if (shouldPersist() && value != getPersistedFloat(Float.NaN)) {
            persistFloat(value);
            
        }
    }

    public LEDSeekBarPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        readAttributes(context, attributeSet);
    }

    public LEDSeekBarPreference(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        readAttributes(context, attributeSet);
    }

    public LEDSeekBarPreference(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        readAttributes(context, attributeSet);
    }

    @Override
    public Object onGetDefaultValue(TypedArray typedArray, int index) {
        // A missing attribute gives 0.5f, and an XML value of -2.0f comes back as 0.0f.
        return MathUtils.clamp(typedArray.getFloat(index, 0.5f), 0.0f, 1.0f);
    }

    public final void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.LEDSeekBarPreference);
        // The attribute values are read but not used
        if (obtainStyledAttributes.getBoolean(7, true)) {
            obtainStyledAttributes.getBoolean(3, true);
            obtainStyledAttributes.getString(4);
        }
        // Recycling returns the TypedArray to the shared pool, so it must not be read after this
        // line.
        obtainStyledAttributes.recycle();
    }
}
