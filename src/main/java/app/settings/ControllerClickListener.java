package app.settings;

import android.view.View;

import app.prefs.PreferenceUtils;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

/**
 * Row click handler for the controller option. It inverts is_pref_controller and shows the new
 * value on the checkbox.
 */
public class ControllerClickListener implements View.OnClickListener {
    public final LEDSettingsActivity activity;

    public ControllerClickListener(LEDSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The value is the negation of the current checkbox state. It is persisted before
        // setChecked fires any change listener.
        boolean value = !activity.controllerCheckBox.isChecked();
        PreferenceUtils.putBoolean(activity, activity.getResources().getString(R.string.is_pref_controller), value);
        activity.controllerCheckBox.setChecked(value);
    }
}
