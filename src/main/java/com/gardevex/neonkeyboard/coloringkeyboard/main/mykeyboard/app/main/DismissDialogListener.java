/*
 * Dialog button listener that only dismisses the dialog, whatever button index it receives;
 * INSTANCE is a shared ready-made instance.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    public DismissDialogListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
