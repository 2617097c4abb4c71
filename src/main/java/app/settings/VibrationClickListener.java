package app.settings;

import android.view.View;

import app.prefs.PreferenceUtils;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

/**
 * Row click handler for the vibration option. It inverts is_pref_vibration and keeps the checkbox
 * showing the same value.
 */
public class VibrationClickListener implements View.OnClickListener {
    public final LEDSettingsActivity activity;

    public VibrationClickListener(LEDSettingsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        // The value is taken from the checkbox state, then persisted before the box is updated.
        boolean value = !activity.vibrationCheckBox.isChecked();
        PreferenceUtils.putBoolean(activity, activity.getResources().getString(R.string.is_pref_vibration), value);
        activity.vibrationCheckBox.setChecked(value);
    }
}
