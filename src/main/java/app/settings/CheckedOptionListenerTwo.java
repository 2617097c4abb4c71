/*
 * Writes a compound button's checked state to the pEnableArabicQwerty preference on each change.
 * The buttonView argument is not read, so the key is the same whichever button this is attached
 * to.
 */
package app.settings;

import android.widget.CompoundButton;

import app.prefs.PreferenceUtils;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

public class CheckedOptionListenerTwo implements CompoundButton.OnCheckedChangeListener {

    public final LEDSettingsActivity activity;

    public CheckedOptionListenerTwo(LEDSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Stores every change under pEnableArabicQwerty, including changes made by setChecked from
        // code, not only user taps.
        PreferenceUtils.setBoolean(
                activity,
                activity.getResources().getString(R.string.pEnableArabicQwerty),
                isChecked
        );

    }
}
