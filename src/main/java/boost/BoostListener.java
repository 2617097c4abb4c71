package boost;

import android.animation.Animator;
import android.app.ActivityManager;
import android.view.View;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appboost.LEDRamBoostActivity;

import device.ActivityHelper;
import device.ActivityStateChecker;

/**
 * Ends the RAM boost: memory is read again, and the counter goes from the memory in use before
 * the boost to the memory in use now, in GB, while the status tells how much was freed.
 */
public class BoostListener implements Animator.AnimatorListener {
    private static final float GB = 1024f * 1024f * 1024f;
    private static final float MB = 1024f * 1024f;

    public final LEDRamBoostActivity activity;

    public BoostListener(LEDRamBoostActivity activity) {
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
        ActivityManager.MemoryInfo before = activity.memoryInfo;
        ActivityManager.MemoryInfo after = ActivityHelper.getMemoryInfo(activity);
        long freed = Math.max(0, after.availMem - before.availMem);
        activity.boostAnimation.setVisibility(View.GONE);
        activity.container.setVisibility(View.VISIBLE);
        activity.titleView.setText("Memory boosted");
        activity.statusText.setText("Freed " + Math.round(freed / MB) + " MB");
        activity.memoryCounter.setSuffix(" GB");
        activity.memoryCounter.animateCount(2000,
                (before.totalMem - before.availMem) / GB,
                (after.totalMem - after.availMem) / GB);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
