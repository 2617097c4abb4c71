/*
 * Toggles shadowCheckBox on click: it stores the inverse of the box's current state under
 * pdeyshadows, then sets the box to match.
 */
package app.settings;

import android.view.View;

import app.prefs.PreferenceUtils;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

public class CheckedOptionClickListenerFour implements View.OnClickListener {

    public final LEDSettingsActivity activity;

    public CheckedOptionClickListenerFour(LEDSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        String key;
        boolean state;
        // Both branches read the same key and differ only in the new state: checked becomes false
        // and unchecked, unchecked becomes true and checked.
        if (activity.shadowCheckBox.isChecked()) {
            state = false;
            key = activity.getResources().getString(R.string.pdeyshadows);
        } else {
            state = true;
            key = activity.getResources().getString(R.string.pdeyshadows);
        }
        PreferenceUtils.setBoolean(activity, key, state);
        // Runs after the preference write; if an OnCheckedChangeListener is attached to the box,
        // this call notifies it of the new state.
        activity.shadowCheckBox.setChecked(state);

    }
}
