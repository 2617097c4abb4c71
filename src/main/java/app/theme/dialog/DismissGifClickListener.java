/*
 * Dialog button listener chosen by mode. Mode 0 (DISMISS_GIF) only dismisses the dialog. Any other
 * mode first makes LEDGifStickerDetailActivity's static actionButton clickable again, then
 * dismisses.
 */
package app.theme.dialog;

import android.content.DialogInterface;

import com.gardevex.neonkeyboard.coloringkeyboard.main.LEDFontTextView;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.LEDGifStickerDetailActivity;

public final class DismissGifClickListener implements DialogInterface.OnClickListener {
    public final int mode;

    public static final DismissGifClickListener DISMISS_GIF = new DismissGifClickListener(0);

    public static final DismissGifClickListener DISMISS_GIF_ALT =  new DismissGifClickListener(1);

    public DismissGifClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:

                dialog.dismiss();
                break;
            default:
                // Reads a static field, so this branch needs
                // LEDGifStickerDetailActivity.actionButton to be non-null at click time, because
                // it is dereferenced before dismiss runs.
                LEDFontTextView actionButton = LEDGifStickerDetailActivity.actionButton;
                actionButton.setClickable(true);
                dialog.dismiss();
                break;
        }
    }

}
