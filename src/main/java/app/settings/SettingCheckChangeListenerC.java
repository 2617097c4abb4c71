package app.settings;

import android.widget.CompoundButton;

import app.prefs.PreferenceUtils;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

/**
 * Writes pRemoveSuggest whenever the box changes. That includes setChecked calls from code,
 * so the key always follows the box.
 */
public class SettingCheckChangeListenerC implements CompoundButton.OnCheckedChangeListener {
    public final LEDSettingsActivity activity;

    public SettingCheckChangeListenerC(LEDSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceUtils.putBoolean(activity, activity.getResources().getString(R.string.pRemoveSuggest), isChecked);
    }
}
