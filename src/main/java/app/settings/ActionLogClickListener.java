package app.settings;

import android.view.View;

import app.prefs.PreferenceUtils;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

/**
 * Row click handler for the action log option. It inverts is_action_log_facebook and mirrors it on
 * the checkbox.
 */
public class ActionLogClickListener implements View.OnClickListener {
    public final LEDSettingsActivity activity;

    public ActionLogClickListener(LEDSettingsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        // The value is derived from the checkbox, so a click always flips the visible state.
        // setChecked then notifies any change listener.
        boolean value = !activity.actionLogCheckBox.isChecked();
        PreferenceUtils.putBoolean(activity, activity.getResources().getString(R.string.is_action_log_facebook), value);
        activity.actionLogCheckBox.setChecked(value);
    }
}
