package app.settings;

import android.view.View;

import app.prefs.PreferenceUtils;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

/**
 * Row click handler for the border option. It inverts isCurrentBorderSwitchOn and shows the new
 * state on its checkbox.
 */
public class BorderClickListener implements View.OnClickListener {
    public final LEDSettingsActivity activity;

    public BorderClickListener(LEDSettingsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        // The value is the opposite of what the checkbox shows, so one click always flips the
        // visible and stored state together.
        boolean value = !activity.borderCheckBox.isChecked();
        PreferenceUtils.putBoolean(activity, activity.getResources().getString(R.string.isCurrentBorderSwitchOn), value);
        activity.borderCheckBox.setChecked(value);
    }
}
