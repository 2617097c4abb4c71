package settings;

import android.view.View;

import app.prefs.PreferenceUtils;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

/**
 * Row click handler for the number row option. It inverts pEnableNumberRow and shows the new
 * value on the checkbox.
 */
public class NumberRowClickListener implements View.OnClickListener {
    public final LEDSettingsActivity activity;

    public NumberRowClickListener(LEDSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The value is the negation of the current checkbox state. It is persisted before
        // setChecked fires any change listener.
        boolean value = !activity.numberRowCheckBox.isChecked();
        PreferenceUtils.putBoolean(activity, activity.getResources().getString(R.string.pEnableNumberRow), value);
        activity.numberRowCheckBox.setChecked(value);
    }
}
