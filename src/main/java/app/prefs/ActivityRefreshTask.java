package app.prefs;

import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;

/**
 * Runnable that asks the DIY activity to refresh its preview.
 */
public class ActivityRefreshTask implements Runnable {

    public final LEDDiyActivity activity;

    /**
     * Holds the activity until run. dismissPopup is called on whatever thread runs this.
     */
    public ActivityRefreshTask(LEDDiyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissPopup();
    }
}
