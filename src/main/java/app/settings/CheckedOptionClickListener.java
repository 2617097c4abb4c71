/*
 * Toggles qwertyUkrCheckBox on click: it stores the inverse of the box's current state under
 * pEnableQWERTYUKR, then sets the box to match.
 */
package app.settings;

import android.view.View;

import app.prefs.PreferenceUtils;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

public class CheckedOptionClickListener implements View.OnClickListener {

    public final LEDSettingsActivity activity;

    public CheckedOptionClickListener(LEDSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        String prefsKey;
        boolean state;

        // Both branches read the same key and differ only in the new state: a checked box stores
        // false and is unchecked, an unchecked box stores true and is checked.
        if (activity.qwertyUkrCheckBox.isChecked()) {
            state = false;
            prefsKey = activity.getResources().getString(R.string.pEnableQWERTYUKR);
        } else {
            state = true;
            prefsKey = activity.getResources().getString(R.string.pEnableQWERTYUKR);
        }

        PreferenceUtils.setBoolean(activity, prefsKey, state);
        // Runs after the preference write; if an OnCheckedChangeListener is attached to the box,
        // this call notifies it of the new state.
        activity.qwertyUkrCheckBox.setChecked(state);

    }
}
