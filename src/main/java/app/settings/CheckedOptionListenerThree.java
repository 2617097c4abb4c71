/*
 * Writes a compound button's checked state to the pEnableKOREAN preference on each change. The
 * buttonView argument is not read, so the key is the same whichever button this is attached to.
 */
package app.settings;

import android.widget.CompoundButton;

import app.prefs.PreferenceUtils;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

public class CheckedOptionListenerThree implements CompoundButton.OnCheckedChangeListener {

    public final LEDSettingsActivity activity;

    public CheckedOptionListenerThree(LEDSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        String key = activity.getResources().getString(R.string.pEnableKOREAN);
        // Stores every change under pEnableKOREAN, including changes made by setChecked
        // from code.
        PreferenceUtils.setBoolean(activity, key, isChecked);

    }
}
