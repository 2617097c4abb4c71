package app.settings;

import android.widget.CompoundButton;

import app.prefs.PreferenceUtils;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

/**
 * Writes pkeyuseproxyorvpn on every state change of the box, from a user toggle or from
 * setChecked.
 */
public class SettingCheckChangeListenerB implements CompoundButton.OnCheckedChangeListener {
    public final LEDSettingsActivity activity;

    public SettingCheckChangeListenerB(LEDSettingsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceUtils.putBoolean(activity, activity.getResources().getString(R.string.pkeyuseproxyorvpn), isChecked);
    }
}
