package settings;

import android.view.View;

import app.prefs.PreferenceUtils;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

/**
 * Row click handler for the remove suggestions option. It inverts pRemoveSuggest and updates the
 * checkbox to match.
 */
public class RemoveSuggestRowClickListener implements View.OnClickListener {
    public final LEDSettingsActivity activity;

    public RemoveSuggestRowClickListener(LEDSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The value is derived from the checkbox state, so a click flips what the user sees,
        // whatever was stored.
        boolean value = !activity.removeSuggestCheckBox.isChecked();
        PreferenceUtils.putBoolean(activity, activity.getResources().getString(R.string.pRemoveSuggest), value);
        activity.removeSuggestCheckBox.setChecked(value);
    }
}
