/*
 * Dialog button listener that dismisses whatever dialog it is attached to; CLOSE and CLOSE_ALT are
 * shared instances built with modes 0 and 1.
 */
package app.theme.dialog;

import android.content.DialogInterface;

public final class CloseDialogClickListener implements DialogInterface.OnClickListener {



    public final int mode;

    public static final CloseDialogClickListener CLOSE = new CloseDialogClickListener(0);

    public static final CloseDialogClickListener CLOSE_ALT = new CloseDialogClickListener(1);


    public CloseDialogClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Mode 0 and every other mode take the same path and only dismiss the dialog.
        switch (mode) {
            case 0:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }

    }
}
