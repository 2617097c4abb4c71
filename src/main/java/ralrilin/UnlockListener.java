/*
 * Grants the reward on LEDThemeDetailActivity only when the unlock result's removeAd flag is
 * false; a true result does nothing.
 */
package ralrilin;

import com.gardevex.neonkeyboard.coloringkeyboard.main.themesapp.LEDThemeDetailActivity;

import callbacks.UnlockCallback;

public class UnlockListener implements UnlockCallback {

    public final LEDThemeDetailActivity activity;

    public UnlockListener(LEDThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean removeAd) {
        if (!removeAd) {
            activity.grantReward();
        }
    }
}
