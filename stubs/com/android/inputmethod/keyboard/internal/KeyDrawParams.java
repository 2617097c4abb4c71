// Stand-in for the missing keyboard engine's key drawing parameters (the engine is not in the tree
// and no registry serves it): the text colour, typeface and size keys are drawn with by default.
package com.android.inputmethod.keyboard.internal;

import android.graphics.Color;
import android.graphics.Typeface;

public class KeyDrawParams {
    public int textColor = Color.WHITE;
    public Typeface typeface = Typeface.DEFAULT;
    public int letterSize;
    public int labelSize;
}
