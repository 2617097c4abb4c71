/*
 * Dialog button listener whose every kind just dismisses the dialog it was clicked in. It holds no
 * state beyond kind, so the three static instances can be shared across any number of dialogs
 * instead of creating a listener per dialog.
 */
package app.prefs;

import android.content.Context;
import android.content.DialogInterface;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appinputmethod.views.MyLEDInputView;

/** Shared click listener that simply dismisses an alert dialog. */
public final class DismissClickListener implements DialogInterface.OnClickListener
{
    /**
     * Selects the switch branch; any value other than 0 and 1 uses the default branch.
     */
    public final int kind;

    public DismissClickListener(int p_kind) {
        this.kind = p_kind;
    }

    public static final DismissClickListener DISMISS_PLAIN = new DismissClickListener(0);

    public static final DismissClickListener DISMISS_CLEAR_INPUT = new DismissClickListener(1);

    public static final DismissClickListener DISMISS_DEFAULT = new DismissClickListener(2);

    @Override
    public final void onClick(DialogInterface p_dialog, int p_which) {
        switch (this.kind) {
            case 0: {
                p_dialog.dismiss();
                break;
            }
            case 1: {
                Context p_ctx = MyLEDInputView.currentContext;
                p_dialog.dismiss();
                break;
            }
            default: {
                p_dialog.dismiss();
            }
        }
    }
}
