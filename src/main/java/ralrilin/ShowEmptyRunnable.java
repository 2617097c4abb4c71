/*
 * Shows the fragment's empty state for a theme loader, so a background task can post it to the UI
 * thread.
 */
package ralrilin;

public class ShowEmptyRunnable implements Runnable {
    public final ThemeListFragment2.ThemeListLoader loader;

    public ShowEmptyRunnable(ThemeListFragment2.ThemeListLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.fragment.showEmptyState();
    }
}
