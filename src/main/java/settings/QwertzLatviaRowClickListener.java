package settings;

import android.view.View;

import app.prefs.PreferenceUtils;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

/**
 * Row click handler for the QWERTZ Latvia option. It inverts pEnableQWERTZLATVIA and shows the result on
 * its checkbox.
 */
public class QwertzLatviaRowClickListener implements View.OnClickListener {
    public final LEDSettingsActivity activity;

    public QwertzLatviaRowClickListener(LEDSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The value is the opposite of the checkbox, not of the stored preference, so a click
        // always inverts the visible state.
        boolean value = !activity.qwertzLatviaCheckBox.isChecked();
        PreferenceUtils.putBoolean(activity, activity.getResources().getString(R.string.pEnableQWERTZLATVIA), value);
        activity.qwertzLatviaCheckBox.setChecked(value);
    }
}
