package app.settings;

import android.view.View;

import app.prefs.PreferenceUtils;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

/**
 * Row click handler for the direction option. It inverts is_pref_direction and shows the result on
 * its checkbox.
 */
public class DirectionClickListener implements View.OnClickListener {
    public final LEDSettingsActivity activity;

    public DirectionClickListener(LEDSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The value is the opposite of the checkbox, not of the stored preference, so a click
        // always inverts the visible state.
        boolean value = !activity.directionCheckBox.isChecked();
        PreferenceUtils.putBoolean(activity, activity.getResources().getString(R.string.is_pref_direction), value);
        activity.directionCheckBox.setChecked(value);
    }
}
