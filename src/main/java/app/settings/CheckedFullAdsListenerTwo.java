/*
 * On every check change, saves the new state under the pdeyshadows preference. It then shows a
 * full-screen ad when isSettingClickFullAds is set in the activity's preferences.
 */
package app.settings;

import android.widget.CompoundButton;

import app.prefs.PreferenceUtils;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

public class CheckedFullAdsListenerTwo implements CompoundButton.OnCheckedChangeListener {

    public final LEDSettingsActivity activity;

    public CheckedFullAdsListenerTwo(LEDSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        String keyString = activity.getResources().getString(R.string.pdeyshadows);
        PreferenceUtils.setBoolean(activity, keyString, isChecked);

        // The flag defaults to false, so no ad is shown until it has been stored as true; the
        // setting is written before the ad call.
        boolean isSettingClickFullAds = activity.preferences.getBoolean("isSettingClickFullAds",
                false);

        if(isSettingClickFullAds){
            activity.showFullScreenAdByRotation();
        }

    }
}
