package app.settings;

import android.view.View;

import app.prefs.PreferenceUtils;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

/**
 * Row click handler for the clipboard option. It inverts is_pref_clipboard_on and updates the
 * checkbox to match.
 */
public class ClipboardClickListener implements View.OnClickListener {
    public final LEDSettingsActivity activity;

    public ClipboardClickListener(LEDSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The value is derived from the checkbox state, so a click flips what the user sees,
        // whatever was stored.
        boolean value = !activity.clipboardCheckBox.isChecked();
        PreferenceUtils.putBoolean(activity, activity.getResources().getString(R.string.is_pref_clipboard_on), value);
        activity.clipboardCheckBox.setChecked(value);
    }
}
