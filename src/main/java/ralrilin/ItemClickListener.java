/*
 * Opens the theme detail for its item through a ThemeListAdapter, ignoring clicks less than 400 ms
 * after the last accepted one; the adapter's lastClickTime holds that time for all its listeners.
 */
package ralrilin;

import android.os.SystemClock;
import android.view.View;

public class ItemClickListener implements View.OnClickListener {
    public final ThemeListAdapter handler;
    public final ThemeItem item;

    public ItemClickListener(ThemeListAdapter adapter, ThemeItem themeItem) {
        this.handler = adapter;
        this.item = themeItem;
    }

    @Override
    public void onClick(View view) {
        if (SystemClock.elapsedRealtime() - this.handler.lastClickTime >= 400) {
            this.handler.lastClickTime = SystemClock.elapsedRealtime();
             try{
                 this.handler.openThemeDetail(this.item);
             }catch (Exception e){
                 // A throw from the first call leads to one more identical call, and a second
                 // throw propagates.
                 this.handler.openThemeDetail(this.item);
             }
        }
    }
}
