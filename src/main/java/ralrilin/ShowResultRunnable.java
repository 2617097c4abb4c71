/*
 * Switches a SpecialFragment from its empty and no-result layouts to its results list. It changes
 * views, so it has to run on the UI thread.
 */
package ralrilin;

import android.view.View;

public class ShowResultRunnable implements Runnable {

    public final SpecialFragment.ParseThemesTask holder;

    public ShowResultRunnable(SpecialFragment.ParseThemesTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        final SpecialFragment frag = holder.fragment;
        frag.emptyLayout.setVisibility(View.GONE);
        frag.noResultLayout.setVisibility(View.GONE);
        frag.recyclerView.setVisibility(View.VISIBLE);
    }
}
