package listeners;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.gardevex.neonkeyboard.coloringkeyboard.main.translatorapp.LEDTranslatorActivity;

/**
 * "Install Now!" of the translator's install dialogs: mode 0 opens the store page of Google TTS,
 * mode 1 that of the Google app that provides voice recognition. The web page is the fallback when
 * no store app handles market:// links. The dialog is dismissed either way.
 */
public final class InstallClickListener implements DialogInterface.OnClickListener {
    public final LEDTranslatorActivity activity;
    public final int mode;

    public InstallClickListener(LEDTranslatorActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String pkg = mode == 0 ? "com.google.android.tts" : "com.google.android.googlequicksearchbox";
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pkg)));
            } catch (Exception ignored) {
            }
        }
        dialogInterface.dismiss();
    }
}
