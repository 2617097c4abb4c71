/*
 * When the boost animation ends on a screen that is still active, hides the animation, shows the
 * result views and animates the counter from 0 to the battery charge over 2000 ms.
 */
package boost;

import android.animation.Animator;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.view.View;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appboost.LEDBatteryBoostActivity;

import device.ActivityStateChecker;

/**
 * Ends the battery boost: when the animation is over, the result panel and the try-again button
 * show, and the counter counts up to the battery level in percent.
 */
public class AnimationEndListener implements Animator.AnimatorListener {
    public final LEDBatteryBoostActivity activity;

    public AnimationEndListener(LEDBatteryBoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!ActivityStateChecker.isActive(activity)) {
            return;
        }
        activity.animationView.setVisibility(View.GONE);
        activity.boostLayout.setVisibility(View.VISIBLE);
        activity.restartButton.setVisibility(View.VISIBLE);
        // Registering a null receiver for ACTION_BATTERY_CHANGED only returns the last sticky
        // battery broadcast, without leaving a receiver registered.
        Intent battery = activity.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery == null ? 100 : battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        activity.counterView.setSuffix("%");
        // The percentage is the level scaled to 100: level 45 with scale 50 gives 90. A scale of 0
        // or below gives 0, and a missing broadcast gives 0 of 100, which is also 0.
        activity.counterView.animateCount(2000, 0, scale > 0 ? level * 100f / scale : 0);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
