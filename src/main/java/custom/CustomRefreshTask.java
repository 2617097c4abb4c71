/*
 * Recreates the customization screen when run, unless that screen is already finishing.
 */
package custom;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.customkeyboard.LEDCustomActivity;

/**
 * Rebuilds the customization screen once its preview was released.
 */
public class CustomRefreshTask implements Runnable {
    public final LEDCustomActivity activity;

    public CustomRefreshTask(LEDCustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The finishing check skips a screen already on its way out, so only a live screen is
        // rebuilt.
        if (!activity.isFinishing()) {
            activity.recreate();
        }
    }
}
