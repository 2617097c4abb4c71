package settings;

import android.view.View;

import app.prefs.PreferenceUtils;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

/**
 * Row click handler for the proxy or VPN option. It inverts pkeyuseproxyorvpn and keeps the checkbox
 * showing the same value.
 */
public class ProxyRowClickListener implements View.OnClickListener {
    public final LEDSettingsActivity activity;

    public ProxyRowClickListener(LEDSettingsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        // The value is taken from the checkbox state, then persisted before the box is updated.
        boolean value = !activity.proxyCheckBox.isChecked();
        PreferenceUtils.putBoolean(activity, activity.getResources().getString(R.string.pkeyuseproxyorvpn), value);
        activity.proxyCheckBox.setChecked(value);
    }
}
