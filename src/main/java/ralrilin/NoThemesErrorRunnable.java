package ralrilin;

/**
 * Posted to the UI thread when the Trending answer can't be parsed and no theme was read: shows
 * the fragment's empty state.
 */
public class NoThemesErrorRunnable implements Runnable {
    public final TrendingFragment.ThemeListLoadTask task;

    public NoThemesErrorRunnable(TrendingFragment.ThemeListLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.outer.showEmptyState();
    }
}
