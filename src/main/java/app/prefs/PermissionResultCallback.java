/*
 * Permission callback that loads the DIY data as soon as access is granted, with no edit-mode or
 * busy check; a denial is ignored.
 */
package app.prefs;

import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.permission.PermissionHelper;

public class PermissionResultCallback implements PermissionHelper.PermissionCallback{
    public final LEDDiyActivity activity;

    public PermissionResultCallback(LEDDiyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        activity.ensureDiyDataLoaded();
    }
    @Override
    public void onDenied(boolean allGranted) {}
}
