/*
 * Opens a trending theme's detail screen when its card is tapped, via
 * TrendingThemeAdapter.openThemeDetail.
 */
package ralrilin;

import android.os.SystemClock;
import android.view.View;

public class TrendingCardClickListener implements View.OnClickListener {
    public final ThemeItem theme;
    public final TrendingThemeAdapter trendingAdapter;

    public TrendingCardClickListener(TrendingThemeAdapter trendingAdapter, ThemeItem theme) {
        this.trendingAdapter = trendingAdapter;
        this.theme = theme;
    }

    @Override
    public void onClick(View view) {
        long currentItemId = SystemClock.elapsedRealtime();
        // Drops a tap less than 400 ms after the last accepted tap on the adapter; the stored
        // stamp is a second clock reading taken after the check.
        if (currentItemId - trendingAdapter.lastClickTime < 400) {
            return;
        }
        trendingAdapter.lastClickTime = SystemClock.elapsedRealtime();
        try {
            trendingAdapter.openThemeDetail(theme);
        } catch (Exception e) {
            trendingAdapter.openThemeDetail(theme);
        }
    }
}
