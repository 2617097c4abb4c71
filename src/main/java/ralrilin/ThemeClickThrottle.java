/*
 * Opens a theme's detail through the search adapter on click, ignoring clicks within 700 ms of the
 * last accepted one. The adapter's lastItemId holds that time, so all listeners on one adapter
 * share the window.
 */
package ralrilin;

import android.os.SystemClock;
import android.view.View;

public class ThemeClickThrottle implements View.OnClickListener {
    public final SearchThemeAdapter handler;
    public final ItemAction selection;

    public ThemeClickThrottle(SearchThemeAdapter handler, ItemAction selection) {
        this.handler = handler;
        this.selection = selection;
    }

    @Override
    public void onClick(View view) {
        if (SystemClock.elapsedRealtime() - handler.lastItemId >= 700) {
            handler.lastItemId = SystemClock.elapsedRealtime();
            // If the first call throws, it is made once more; an exception from that second call
            // leaves onClick.
            try {
                handler.openThemeDetail(selection);
            } catch (Exception unused) {
                handler.openThemeDetail(selection);
            }
        }
    }
}
