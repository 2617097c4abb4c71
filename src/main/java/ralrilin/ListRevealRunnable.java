/*
 * Switches a TrendingFragment to its list on the thread that runs it: hides the task's fragment's
 * empty and error views and shows the recycler view.
 */
package ralrilin;

import android.view.View;

public class ListRevealRunnable implements Runnable {
    public final TrendingFragment.ThemeListLoadTask task;

    @Override
    public void run() {
        TrendingFragment fragment = task.outer;
        fragment.emptyView.setVisibility(View.GONE);
        fragment.errorView.setVisibility(View.GONE);
        fragment.recyclerView.setVisibility(View.VISIBLE);
    }

    public ListRevealRunnable(TrendingFragment.ThemeListLoadTask task) {
        this.task = task;
    }
}
