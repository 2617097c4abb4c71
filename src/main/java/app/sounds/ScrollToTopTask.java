/*
 * Runnable that jumps the activity's recycler view to its first item, without smooth scrolling,
 * each time it runs.
 */
package app.sounds;

import com.gardevex.neonkeyboard.coloringkeyboard.main.soundsapp.LEDSoundListActivity;

public class ScrollToTopTask implements Runnable {
    public final LEDSoundListActivity activity;

    public ScrollToTopTask(LEDSoundListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.recyclerView.scrollToPosition(0);
    }
}
