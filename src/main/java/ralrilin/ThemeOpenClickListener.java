/*
 * Opens one theme's detail screen when the row's download icon is tapped, delegating to
 * CategoryThemeAdapter.openThemeDetail.
 */
package ralrilin;

import android.os.SystemClock;
import android.view.View;

public class ThemeOpenClickListener implements View.OnClickListener {

    public final ThemeItem theme;
    public final CategoryThemeAdapter adapter;

    public ThemeOpenClickListener(CategoryThemeAdapter adapter, ThemeItem theme) {
        this.adapter = adapter;
        this.theme = theme;
    }

    @Override
    public void onClick(View view) {
        long currentItemId = SystemClock.elapsedRealtime();
        // Drops the tap if less than 400 ms have passed since the adapter's last accepted tap, a
        // timestamp shared by all its listeners.
        if (currentItemId - adapter.lastClickTime < 400) {
            return;
        }
        adapter.lastClickTime = SystemClock.elapsedRealtime();

        try {
            adapter.openThemeDetail(theme);

        } catch (Exception e) {
            adapter.openThemeDetail(theme);
        }
    }
}
