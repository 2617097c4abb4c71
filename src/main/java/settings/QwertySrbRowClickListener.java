package settings;

import android.view.View;

import app.prefs.PreferenceUtils;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

/**
 * Row click handler for the QWERTY Serbian option. It inverts pEnableQWERTYSRB and shows the new
 * state on its checkbox.
 */
public class QwertySrbRowClickListener implements View.OnClickListener {
    public final LEDSettingsActivity activity;

    public QwertySrbRowClickListener(LEDSettingsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        // The value is the opposite of what the checkbox shows, so one click always flips the
        // visible and stored state together.
        boolean value = !activity.qwertySrbCheckBox.isChecked();
        PreferenceUtils.putBoolean(activity, activity.getResources().getString(R.string.pEnableQWERTYSRB), value);
        activity.qwertySrbCheckBox.setChecked(value);
    }
}
