package app.settings;

import android.widget.CompoundButton;

import app.prefs.PreferenceUtils;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

/**
 * Writes pEnableQWERTYSRB whenever the box changes state, from the user or from a
 * setChecked call.
 */
public class SettingCheckChangeListenerG implements CompoundButton.OnCheckedChangeListener {
    public final LEDSettingsActivity activity;

    public SettingCheckChangeListenerG(LEDSettingsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceUtils.putBoolean(activity, activity.getResources().getString(R.string.pEnableQWERTYSRB), isChecked);
    }
}
