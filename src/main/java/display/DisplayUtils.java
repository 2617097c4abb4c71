/*
 * Turns dp into pixels by a display density, either the system's or a given context's.
 */
package display;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Converts density-independent pixels to pixels.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /** By the device's own display density. */
    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Uses the context's display metrics and rounds: 10 dp at density 1.5 gives 15 px.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
