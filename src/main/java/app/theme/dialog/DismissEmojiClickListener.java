/*
 * Dialog button listener chosen by mode. Mode 0 (DISMISS_EMOJI) only dismisses the dialog. Any
 * other mode first makes LEDEmojiArtDetailActivity's static actionButton clickable again, then
 * dismisses.
 */
package app.theme.dialog;

import android.content.DialogInterface;

import com.gardevex.neonkeyboard.coloringkeyboard.main.LEDFontTextView;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.LEDEmojiArtDetailActivity;

public final class DismissEmojiClickListener implements DialogInterface.OnClickListener {

    public final int mode;

    public static final DismissEmojiClickListener DISMISS_EMOJI = new DismissEmojiClickListener(0);

    public static final DismissEmojiClickListener DISMISS_EMOJI_ALT = new DismissEmojiClickListener(1);

    public DismissEmojiClickListener(int mode) {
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
                // LEDEmojiArtDetailActivity.actionButton to be non-null at click time, because it
                // is dereferenced before dismiss runs.
                LEDFontTextView actionButton = LEDEmojiArtDetailActivity.actionButton;
                actionButton.setClickable(true);
                dialog.dismiss();
                break;
        }
    }
}
