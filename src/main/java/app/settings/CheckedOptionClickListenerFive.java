/*
 * Toggles koreanCheckBox on click: it stores the inverse of the box's current state under
 * pEnableKOREAN, then sets the box to match.
 */
package app.settings;

import android.view.View;

import app.prefs.PreferenceUtils;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

public class CheckedOptionClickListenerFive implements View.OnClickListener {

    public final LEDSettingsActivity activity;

    public CheckedOptionClickListenerFive(LEDSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        String prefsVal;
        boolean stateFive;
        // Both branches read the same key and differ only in the new state: a checked box stores
        // false and is unchecked, an unchecked box stores true and is checked.
        if (activity.koreanCheckBox.isChecked()) {
            stateFive = false;
            prefsVal = activity.getResources().getString(R.string.pEnableKOREAN);
        } else {
            stateFive = true;
            prefsVal = activity.getResources().getString(R.string.pEnableKOREAN);
        }

        PreferenceUtils.setBoolean(activity, prefsVal, stateFive);

        // Runs after the preference write; if an OnCheckedChangeListener is attached to the box,
        // this call notifies it of the new state.
        activity.koreanCheckBox.setChecked(stateFive);

    }
}
