package colorpicker;

import android.content.Context;

import androidx.annotation.ColorRes;

/**
 * Being abstract, this class cannot be instantiated; use the static method.
 */
public abstract class ColorResources {

    // Resolves a color resource against the given context's theme.
    public static int getColor(Context context, @ColorRes int resourceId) {
        Object lock = c0.a_2.a;
        return c0.a_2.d_2.a(context, resourceId);
    }
}
