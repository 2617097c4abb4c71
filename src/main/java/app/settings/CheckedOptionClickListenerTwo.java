/*
 * Toggles arabicQwertyCheckBox on click: it stores the inverse of the box's current state under
 * pEnableArabicQwerty, then sets the box to match.
 */
package app.settings;

import android.view.View;

import app.prefs.PreferenceUtils;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

public class CheckedOptionClickListenerTwo implements View.OnClickListener {

    public final LEDSettingsActivity activity;

    public CheckedOptionClickListenerTwo(LEDSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        String prefsKeyString;
        boolean state;

        // Both branches read the same key and differ only in the new state: a checked box stores
        // false and is unchecked, an unchecked box stores true and is checked.
        if (activity.arabicQwertyCheckBox.isChecked()) {
            state = false;
            prefsKeyString = activity.getResources().getString(R.string.pEnableArabicQwerty);
        } else {
            state = true;
            prefsKeyString = activity.getResources().getString(R.string.pEnableArabicQwerty);
        }

        PreferenceUtils.setBoolean(activity, prefsKeyString, state);

        // Runs after the preference write; if an OnCheckedChangeListener is attached to the box,
        // this call notifies it of the new state, so a single tap can write the key twice.
        activity.arabicQwertyCheckBox.setChecked(state);

    }
}
