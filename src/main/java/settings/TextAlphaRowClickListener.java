package settings;

import android.view.View;

import app.prefs.PreferenceUtils;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

/**
 * Row click handler for the text alpha option. It flips the stored flag and keeps the checkbox
 * showing the same value.
 */
public class TextAlphaRowClickListener implements View.OnClickListener {
    public final LEDSettingsActivity activity;

    public TextAlphaRowClickListener(LEDSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The new value comes from the checkbox, not the stored preference, so a row click always
        // inverts what the user currently sees.
        boolean value = !activity.textAlphaCheckBox.isChecked();
        PreferenceUtils.putBoolean(activity, activity.getResources().getString(R.string.pTextAlphaFontResource), value);
        activity.textAlphaCheckBox.setChecked(value);
    }
}
