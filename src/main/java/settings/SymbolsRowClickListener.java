package settings;

import android.view.View;

import app.prefs.PreferenceUtils;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

/**
 * Row click handler for the symbols row option. It inverts pEnableSymbolsRow and mirrors it on
 * the checkbox.
 */
public class SymbolsRowClickListener implements View.OnClickListener {
    public final LEDSettingsActivity activity;

    public SymbolsRowClickListener(LEDSettingsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        // The value is derived from the checkbox, so a click always flips the visible state.
        // setChecked then notifies any change listener.
        boolean value = !activity.symbolsRowCheckBox.isChecked();
        PreferenceUtils.putBoolean(activity, activity.getResources().getString(R.string.pEnableSymbolsRow), value);
        activity.symbolsRowCheckBox.setChecked(value);
    }
}
