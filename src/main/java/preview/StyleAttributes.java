package preview;

import android.content.res.TypedArray;

/**
 * The key preview values of the keyboard view's style (styleable MyGardeVexView), read before the
 * attribute array is recycled.
 */
public class StyleAttributes {
    public final int previewOffset;
    public final int previewHeight;
    public final int previewLingerTimeout;

    public StyleAttributes(TypedArray array) {
        previewOffset = array.getDimensionPixelOffset(com.gardevex.neonkeyboard.coloringkeyboard.R.styleable.MyGardeVexView_keyPreviewOffset, 0);
        previewHeight = array.getDimensionPixelSize(com.gardevex.neonkeyboard.coloringkeyboard.R.styleable.MyGardeVexView_keyPreviewHeight, 0);
        previewLingerTimeout = array.getInt(com.gardevex.neonkeyboard.coloringkeyboard.R.styleable.MyGardeVexView_keyPreviewLingerTimeout, 0);
    }
}
