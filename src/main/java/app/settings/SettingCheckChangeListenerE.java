package app.settings;

import android.widget.CompoundButton;

import app.prefs.PreferenceUtils;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

/**
 * Writes pEnableNumberRow on each state change of the box, whether it comes from the user or
 * from setChecked.
 */
public class SettingCheckChangeListenerE implements CompoundButton.OnCheckedChangeListener {
    public final LEDSettingsActivity activity;

    public SettingCheckChangeListenerE(LEDSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceUtils.putBoolean(activity, activity.getResources().getString(R.string.pEnableNumberRow), isChecked);
    }
}
