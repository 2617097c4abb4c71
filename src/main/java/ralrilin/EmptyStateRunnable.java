/*
 * Queued on the UI thread by ThemeListTask after a parse error with no themes; calls the
 * fragment's showEmptyState.
 */
package ralrilin;

public class EmptyStateRunnable implements Runnable{
    public final ThemeListFragment.ThemeListTask task;
    public EmptyStateRunnable(ThemeListFragment.ThemeListTask task) {
        this.task=task;
    }

    @Override
    public void run() {
        task.outer.showEmptyState();
    }
}
