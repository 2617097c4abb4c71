/*
 * When a dialog closes, refreshes the color preview. The pkeyboardTheme preference indexes
 * NetworkUtils.backgroundResources, and the drawable found there becomes the background of the
 * preview image view.
 */
package app.settings;

import android.content.DialogInterface;

import app.prefs.PreferenceUtils;
import utils.NetworkUtils;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

public class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final LEDSettingsActivity activity;

    public DialogDismissListener(LEDSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        String colorVal = activity.getResources().getString(R.string.pkeyboardTheme);
        // Defaults to 0, so an unset key shows backgroundResources[0], and a stored 2 shows
        // backgroundResources[2].
        int position = PreferenceUtils.getInt(activity, colorVal, 0);

        // A stored index outside backgroundResources throws ArrayIndexOutOfBoundsException.
        int resourceId = NetworkUtils.backgroundResources[position];
        activity.colorPreviewImageView.setBackgroundResource(resourceId);


    }
}
