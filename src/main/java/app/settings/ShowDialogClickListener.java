/*
 * Opens the activity's color dialog when the attached view is clicked; colorDialog must already be
 * set on the activity before any click arrives.
 */
package app.settings;

import android.view.View;

import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

public class ShowDialogClickListener implements View.OnClickListener{
    public final LEDSettingsActivity activity;

    public ShowDialogClickListener(LEDSettingsActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        activity.colorDialog.show();
    }
}
