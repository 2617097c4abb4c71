/*
 * Opens one theme through ThemeAdapter.openThemeDetail when clicked. Nothing happens if fewer than
 * 400 ms have passed since the last accepted click recorded on that adapter.
 */
package ralrilin;

import android.os.SystemClock;
import android.view.View;

public class ThemeMenuClickListener implements View.OnClickListener {
    public final ThemeAdapter owner;
    public final ThemeItem theme;

    public ThemeMenuClickListener(ThemeAdapter owner, ThemeItem theme) {
        this.owner = owner;
        this.theme = theme;
    }

    @Override
    public void onClick(View view) {

        long now = SystemClock.elapsedRealtime();

        // Example: after an accepted click at 1000 ms, a click at 1300 returns early and one at
        // 1400 proceeds.
        if (now - owner.lastClickTime < 400) {
            return;
        }
        owner.lastClickTime = SystemClock.elapsedRealtime();

        try {
            owner.openThemeDetail(theme);

        } catch (Exception ex) {

            owner.openThemeDetail(theme);

        }
    }
}
