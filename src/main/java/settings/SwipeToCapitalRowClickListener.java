package settings;

import android.view.View;

import app.prefs.PreferenceUtils;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

/**
 * Row click handler for the swipe to capital option. It inverts pSwipeToCapital and
 * updates the checkbox to match.
 */
public class SwipeToCapitalRowClickListener implements View.OnClickListener {
    public final LEDSettingsActivity activity;

    public SwipeToCapitalRowClickListener(LEDSettingsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        // The new value is the negation of the box's current state, written before setChecked so
        // the stored flag changes first.
        boolean value = !activity.swipeToCapitalCheckBox.isChecked();
        PreferenceUtils.putBoolean(activity, activity.getResources().getString(R.string.pSwipeToCapital), value);
        activity.swipeToCapitalCheckBox.setChecked(value);
    }
}
