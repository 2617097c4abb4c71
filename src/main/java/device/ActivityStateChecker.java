package device;

import android.app.Activity;

/**
 * Whether a screen can still be updated: it is neither finishing nor destroyed.
 */
public final class ActivityStateChecker {

    private ActivityStateChecker() {
    }

    public static boolean isActive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
