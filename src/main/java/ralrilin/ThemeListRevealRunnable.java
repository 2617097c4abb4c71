/*
 * Queued on the UI thread by ThemeListTask after a parse error when themes already exist: hides
 * the error and empty layouts and shows the list.
 */
package ralrilin;

import android.view.View;

public class ThemeListRevealRunnable implements Runnable {

    public final ThemeListFragment.ThemeListTask task;

    public ThemeListRevealRunnable(ThemeListFragment.ThemeListTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ThemeListFragment fragment = task.outer;
        fragment.errorLayout.setVisibility(View.GONE);
        fragment.emptyLayout.setVisibility(View.GONE);
        fragment.recyclerView.setVisibility(View.VISIBLE);
    }
}
