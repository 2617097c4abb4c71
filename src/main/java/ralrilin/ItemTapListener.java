/*
 * Opens the theme detail through a ThemeListAdapter when at least 400 ms have passed since the
 * adapter's lastClickTime, which every listener on that adapter updates.
 */
package ralrilin;

import android.os.SystemClock;
import android.view.View;

public class ItemTapListener implements View.OnClickListener {
    public final ThemeListAdapter handler;
    public final ThemeItem item;

    public ItemTapListener(ThemeListAdapter adapter, ThemeItem themeItem) {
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
                 // One repeat of the same call follows an exception, and a second exception
                 // propagates.
                 this.handler.openThemeDetail(this.item);
             }
        }
    }
}
