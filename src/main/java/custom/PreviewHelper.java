package custom;

import android.graphics.Bitmap;

/**
 * The keyboard preview picture of the customization screen; release() frees it.
 */
public class PreviewHelper {
    public Bitmap bitmap;

    public void release() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
