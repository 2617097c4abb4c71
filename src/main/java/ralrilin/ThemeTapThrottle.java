/*
 * Opens a theme's detail through the search adapter on tap, dropping taps that arrive within 700
 * ms of the last accepted one, timed by the adapter's lastItemId, which every listener on that
 * adapter shares.
 */
package ralrilin;

import android.os.SystemClock;
import android.view.View;

public class ThemeTapThrottle implements View.OnClickListener {
    public final SearchThemeAdapter handler;
    public final ItemAction selection;

    public ThemeTapThrottle(SearchThemeAdapter handler, ItemAction selection) {
        this.handler = handler;
        this.selection = selection;
    }

    @Override
    public void onClick(View view) {
        if (SystemClock.elapsedRealtime() - handler.lastItemId >= 700) {
            handler.lastItemId = SystemClock.elapsedRealtime();
            // A throwing first call is retried once, and a second exception propagates out of
            // onClick.
            try {
                handler.openThemeDetail(selection);
            } catch (Exception unused) {
                handler.openThemeDetail(selection);
            }
        }
    }
}
