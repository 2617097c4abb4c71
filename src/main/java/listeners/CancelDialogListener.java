package listeners;

import android.content.DialogInterface;

import com.gardevex.neonkeyboard.coloringkeyboard.main.translatorapp.LEDTranslatorActivity;

/**
 * Cancelling the list of recognition results ends the voice session without a translation; like
 * every other end of a session it asks for the fullscreen ad.
 */
public final class CancelDialogListener implements DialogInterface.OnCancelListener {
    public final LEDTranslatorActivity activity;

    public CancelDialogListener(LEDTranslatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        LEDTranslatorActivity.showFullscreenAd(activity);
    }
}
