/*
 * Saves the box's checked state through PreferenceUtils.putBoolean, using as the key the string
 * resource pEnableQWERTZLATVIA, resolved again on every change.
 */
package app.settings;

import android.widget.CompoundButton;

import app.prefs.PreferenceUtils;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

/**
 * Writes pEnableQWERTZLATVIA whenever the box changes state, including programmatic setChecked calls
 * that alter it.
 */
public class SettingCheckChangeListenerF implements CompoundButton.OnCheckedChangeListener {
    /**
     * Used as the Context for the preference write and for looking up the key's resource.
     */
    public final LEDSettingsActivity activity;

    public SettingCheckChangeListenerF(LEDSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceUtils.putBoolean(activity, activity.getResources().getString(R.string.pEnableQWERTZLATVIA), isChecked);
    }
}
