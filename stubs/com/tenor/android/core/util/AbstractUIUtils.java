// Stand-in for Tenor Android Core (com.tenor.android.core), which no registry here serves:
// screen-unit helpers.
package com.tenor.android.core.util;

import android.content.Context;

public class AbstractUIUtils {
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
