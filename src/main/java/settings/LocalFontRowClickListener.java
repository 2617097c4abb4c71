package settings;

import android.view.View;

import app.prefs.PreferenceUtils;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

/**
 * Row click handler for the local font option. It flips pLocalFont and mirrors the result on the
 * checkbox.
 */
public class LocalFontRowClickListener implements View.OnClickListener {
    public final LEDSettingsActivity activity;

    public LocalFontRowClickListener(LEDSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The new value is the opposite of the box's current state. setChecked then notifies any
        // OnCheckedChangeListener on the box.
        boolean value = !activity.localFontCheckBox.isChecked();
        PreferenceUtils.putBoolean(activity, activity.getResources().getString(R.string.pLocalFont), value);
        activity.localFontCheckBox.setChecked(value);
    }
}
