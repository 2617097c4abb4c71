/*
 * Handles a settings check box: the new checked state is written straight to preferences on every
 * change, and a full screen ad follows only when the activity's preferences hold
 * isSettingClickFullAds as true.
 */
package app.settings;

import android.widget.CompoundButton;

import app.prefs.PreferenceUtils;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

/**
 * Saves the box state under pEnableSymbolsRow, then may show a full screen ad.
 */
public class SettingCheckAdsListener implements CompoundButton.OnCheckedChangeListener {
    public final LEDSettingsActivity activity;

    public SettingCheckAdsListener(LEDSettingsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceUtils.putBoolean(activity, activity.getResources().getString(R.string.pEnableSymbolsRow), isChecked);
        // A missing isSettingClickFullAds key reads as false, so by default no ad is shown.
        if (activity.preferences.getBoolean("isSettingClickFullAds", false)) activity.showFullScreenAdByRotation();
    }
}
