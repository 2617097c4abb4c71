package app.settings;

import android.view.View;

import app.prefs.PreferenceUtils;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

/**
 * Row click handler for the sound option. It flips is_pref_sound_on and mirrors the result on the
 * checkbox.
 */
public class SoundClickListener implements View.OnClickListener {
    public final LEDSettingsActivity activity;

    public SoundClickListener(LEDSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The new value is the opposite of the box's current state. setChecked then notifies any
        // OnCheckedChangeListener on the box.
        boolean value = !activity.soundCheckBox.isChecked();
        PreferenceUtils.putBoolean(activity, activity.getResources().getString(R.string.is_pref_sound_on), value);
        activity.soundCheckBox.setChecked(value);
    }
}
