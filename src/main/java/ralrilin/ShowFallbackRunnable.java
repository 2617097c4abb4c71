/*
 * Lets CategoryLoadTask's background thread show the fragment's fallback layout by running on the
 * UI thread.
 */
package ralrilin;

public class ShowFallbackRunnable implements Runnable {

    public final ThemeFragment.CategoryLoadTask task;

    public ShowFallbackRunnable( ThemeFragment.CategoryLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.showFallback();
    }
}
