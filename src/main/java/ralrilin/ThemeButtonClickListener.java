/*
 * Opens the detail screen of one theme when the card's preview click area is tapped. Taps within
 * 400 ms of the last accepted one are ignored. The timestamp lives on the adapter, so all of that
 * adapter's card listeners share one debounce window.
 */
package ralrilin;

import android.os.SystemClock;
import android.view.View;

public class ThemeButtonClickListener implements View.OnClickListener {

    public final TrendingThemeAdapter2 adapter;
    public final ThemeItem theme;

    public ThemeButtonClickListener(TrendingThemeAdapter2 adapter, ThemeItem theme) {
        this.adapter = adapter;
        this.theme = theme;
    }

    @Override
    public void onClick(View v) {
        long currentTime = SystemClock.elapsedRealtime();
        // Example: after an accepted tap at 1000 ms, a tap at 1300 is dropped (300 < 400) and one
        // at 1400 passes.
        if (currentTime - adapter.lastClickTime >= 400) {
            adapter.lastClickTime = SystemClock.elapsedRealtime();
            try {
                adapter.openThemeDetail(theme);
            } catch (Exception ex) {
                adapter.openThemeDetail(theme);
            }
        }
    }
}
