/*
 * When run, scrolls the font activity's recyclerView back to its first item; the activity's
 * recyclerView must already exist at that point.
 */
package app.fonts;

import com.gardevex.neonkeyboard.coloringkeyboard.main.fontsapp.LEDFontsActivity;

public class ScrollToTopTask implements Runnable {
    public final LEDFontsActivity activity;

    public ScrollToTopTask(LEDFontsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.recyclerView.scrollToPosition(0);
    }
}
