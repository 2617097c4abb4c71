package ralrilin;

import android.view.View;

/**
 * Hides the empty and error views and shows the theme list.
 */
public class ListRevealTask implements Runnable {

    /**
     * Must run on the main thread because it changes view visibility. It reaches the views through
     * the loader's fragment.
     */
    public final ThemeListFragment2.ThemeListLoader themeListLoader;

    public ListRevealTask(ThemeListFragment2.ThemeListLoader t) {
        this.themeListLoader = t;
    }

    @Override
    public void run() {
        themeListLoader.fragment.emptyView.setVisibility(View.GONE);
        themeListLoader.fragment.errorLayout.setVisibility(View.GONE);
        themeListLoader.fragment.themeRecyclerView.setVisibility(View.VISIBLE);
    }

}
