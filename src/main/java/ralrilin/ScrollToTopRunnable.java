/*
 * Scrolls a ThemeFragment's category list to position 0; ThemeFragment posts it after setting the
 * adapter.
 */
package ralrilin;

public class ScrollToTopRunnable implements Runnable {

    public final ThemeFragment holder;

    public ScrollToTopRunnable(ThemeFragment holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.categoryRecycler.scrollToPosition(0);
    }
}
