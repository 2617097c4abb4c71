/*
 * Stores the box's new state through PreferenceUtils.putBoolean under the key named by the
 * pSwipeToCapital string resource, which is looked up afresh on each change.
 */
package app.settings;

import android.widget.CompoundButton;

import app.prefs.PreferenceUtils;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

/**
 * Writes pSwipeToCapital on each state change, including changes made by setChecked
 * from code.
 */
public class SettingCheckChangeListenerD implements CompoundButton.OnCheckedChangeListener {
    /**
     * Serves both as the Context for the write and to resolve the key string.
     */
    public final LEDSettingsActivity activity;

    public SettingCheckChangeListenerD(LEDSettingsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceUtils.putBoolean(activity, activity.getResources().getString(R.string.pSwipeToCapital), isChecked);
    }
}
