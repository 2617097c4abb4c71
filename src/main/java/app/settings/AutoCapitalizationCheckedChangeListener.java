package app.settings;

import android.widget.CompoundButton;

import app.prefs.PreferenceUtils;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

/**
 * Writes is_pref_auto_capitalization on each state change, including changes made by setChecked
 * from code.
 */
public class AutoCapitalizationCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final LEDSettingsActivity activity;

    public AutoCapitalizationCheckedChangeListener(LEDSettingsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceUtils.putBoolean(activity, activity.getResources().getString(R.string.is_pref_auto_capitalization), isChecked);
    }
}
