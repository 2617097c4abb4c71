/*
 * Gives every grid position a span of one, so each font fills exactly one cell; the activity
 * argument is not used.
 */
package app.fonts;

import androidx.recyclerview.widget.GridLayoutManager;

import com.gardevex.neonkeyboard.coloringkeyboard.main.fontsapp.LEDFontsActivity;

public class FontSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public FontSpanSizeLookup(LEDFontsActivity exampleActivity) {
    }

    @Override
    public int getSpanSize(int i) {
        return 1;
    }
}
