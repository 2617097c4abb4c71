// Stand-in for a later Material's theme-overlay wrapper (MaterialThemeOverlay), which Material 1.1.0,
// the version that builds with Debian's aapt, lacks: no overlay theme is applied, so the context
// comes back as it is given.
package themeoverlay;

import android.content.Context;
import android.util.AttributeSet;

public final class MaterialWrapper {
    public static Context wrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        return context;
    }
}
