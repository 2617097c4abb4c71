/*
 * Toggles indicLakshCheckBox on click: it stores the inverse of the box's current state under
 * pEnableINDICLAKSH, then sets the box to match.
 */
package app.settings;

import android.view.View;

import app.prefs.PreferenceUtils;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

public class CheckedOptionClickListenerThree implements View.OnClickListener {

    public final LEDSettingsActivity activity;

    public CheckedOptionClickListenerThree(LEDSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        String key;
        boolean state;
        // Both branches read the same key and differ only in the new state: a checked box stores
        // false and is unchecked, an unchecked box stores true and is checked.
        if (activity.indicLakshCheckBox.isChecked()) {
            state = false;
            key = activity.getResources().getString(R.string.pEnableINDICLAKSH);
        } else {
            state = true;
            key = activity.getResources().getString(R.string.pEnableINDICLAKSH);
        }

        PreferenceUtils.setBoolean(activity, key, state);
        
        // Runs after the preference write; if an OnCheckedChangeListener is attached to the box,
        // this call notifies it of the new state.
        activity.indicLakshCheckBox.setChecked(state);

    }
}
