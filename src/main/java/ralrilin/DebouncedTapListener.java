/*
 * Opens the search adapter's theme detail for one item, dropping clicks within 700 ms of the last
 * accepted one; that time lives in the adapter's lastItemId, so its listeners share it.
 */
package ralrilin;

import android.os.SystemClock;
import android.view.View;

public class DebouncedTapListener implements View.OnClickListener {
    public final SearchThemeAdapter handler;
    public final ItemAction item;

    public DebouncedTapListener(SearchThemeAdapter adapter, ItemAction themeItem) {
        this.handler = adapter;
        this.item = themeItem;
    }

    @Override
    public void onClick(View view) {
        if (SystemClock.elapsedRealtime() - this.handler.lastItemId >= 700) {
            this.handler.lastItemId = SystemClock.elapsedRealtime();
             try{
                 this.handler.openThemeDetail(this.item);
             }catch (Exception e){
                 // If opening throws, it is tried once more, and a second exception propagates.
                 this.handler.openThemeDetail(this.item);
             }
        }
    }
}
