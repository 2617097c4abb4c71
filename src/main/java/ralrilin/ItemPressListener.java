/*
 * Forwards a click to the ThemeListAdapter's openThemeDetail for its item, unless the last
 * accepted click, stored in the adapter's shared lastClickTime, was under 400 ms ago.
 */
package ralrilin;

import android.os.SystemClock;
import android.view.View;

public class ItemPressListener implements View.OnClickListener {
    public final ThemeListAdapter handler;
    public final ThemeItem item;

    public ItemPressListener(ThemeListAdapter adapter, ThemeItem themeItem) {
        this.handler = adapter;
        this.item = themeItem;
    }

    @Override
    public void onClick(View view) {
        if (SystemClock.elapsedRealtime() - this.handler.lastClickTime >= 400) {
            this.handler.lastClickTime = SystemClock.elapsedRealtime();
            try {
                this.handler.openThemeDetail(this.item);
            } catch (Exception e) {
                // When the first call throws, the same call is repeated once, and a second throw
                // propagates.
                this.handler.openThemeDetail(this.item);
            }
        }
    }
}
