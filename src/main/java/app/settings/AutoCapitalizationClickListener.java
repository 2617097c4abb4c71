package app.settings;

import android.view.View;

import app.prefs.PreferenceUtils;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

/**
 * Row click handler for the auto capitalization option. It inverts is_pref_auto_capitalization and
 * updates the checkbox to match.
 */
public class AutoCapitalizationClickListener implements View.OnClickListener {
    public final LEDSettingsActivity activity;

    public AutoCapitalizationClickListener(LEDSettingsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        // The new value is the negation of the box's current state, written before setChecked so
        // the stored flag changes first.
        boolean value = !activity.autoCapitalizationCheckBox.isChecked();
        PreferenceUtils.putBoolean(activity, activity.getResources().getString(R.string.is_pref_auto_capitalization), value);
        activity.autoCapitalizationCheckBox.setChecked(value);
    }
}
