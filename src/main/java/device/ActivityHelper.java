/*
 * Fills an ActivityManager.MemoryInfo with the device's current memory figures for the caller.
 */
package device;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Reads the device's memory state.
 */
public final class ActivityHelper {

    private ActivityHelper() {
    }

    public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without the activity service, the returned info keeps its default, unfilled field
        // values.
        if (manager != null) {
            manager.getMemoryInfo(info);
        }
        return info;
    }
}
