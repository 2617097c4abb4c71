package colorpicker;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * Being abstract, this class cannot be instantiated; use the static method.
 */
public abstract class ColorResources {

    // Resolves a color resource against the given context's theme.
    public static int getColor(Context context, @ColorRes int resourceId) {
        return ContextCompat.getColor(context, resourceId);
    }
}
