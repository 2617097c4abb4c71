/*
 * Asks for storage write permission when tapped and, once it is granted, switches the DIY screen
 * into editing mode with a newly built keyboard preview. A denial leaves the screen unchanged.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.view.View;

import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.views.KeyboardPreviewView;
import com.gardevex.neonkeyboard.coloringkeyboard.permission.PermissionHelper;

import storage.StoragePaths;

public class PermissionClickListener implements View.OnClickListener {
    public final LEDDiyActivity activity;

    public PermissionClickListener(LEDDiyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PermissionHelper.request(0, activity, new PermissionHelper.PermissionCallback() {
            @SuppressLint({"RestrictedApi", "WrongConstant"})
            @Override
            public void onGranted() {

                // Skips loading DIY data while an existing theme is being edited or while the
                // activity reports itself busy.
                if (!LEDDiyActivity.isEditMode && !activity.isBusy) {
                    activity.ensureDiyDataLoaded();
                }

                // Clears the global editing-theme flag on every grant, even when the data load
                // above was skipped.
                StoragePaths.editingTheme = false;
                LEDDiyActivity.keyboardContainer.setVisibility(View.VISIBLE);
                activity.doneIconView.setVisibility(View.VISIBLE);
                activity.toolbarContainer.setVisibility(View.VISIBLE);
                activity.mainContainer.setVisibility(View.GONE);

                LEDDiyActivity.bottomBar.setVisibility(View.VISIBLE);

                // The old preview is removed before the new one is added, so repeated taps leave
                // exactly one preview view, built for the activity's density folder.
                activity.previewContainer.removeAllViews();
                activity.keyboardPreview = new KeyboardPreviewView(activity, true, activity.getDensityFolder(activity));
                activity.previewContainer.addView(activity.keyboardPreview);
            }

            @Override
            public void onDenied(boolean allGranted) {}
        }, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
    }
}
