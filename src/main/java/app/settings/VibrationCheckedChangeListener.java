package app.settings;

import android.widget.CompoundButton;

import app.prefs.PreferenceUtils;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

/**
 * Writes is_pref_vibration on every state change of the box, from a user toggle or from
 * setChecked.
 */
public class VibrationCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final LEDSettingsActivity activity;

    public VibrationCheckedChangeListener(LEDSettingsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceUtils.putBoolean(activity, activity.getResources().getString(R.string.is_pref_vibration), isChecked);
    }
}
