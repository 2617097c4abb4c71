/*
 * Holds the setup activity as the confirm listener that EnableKeyboardClickListener attaches to
 * its SetupDialog.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.setup;

import dialog.SetupDialog;

public class EnableDialogCallback implements SetupDialog.ConfirmListener {
    public final LEDSimpleSetupActivity activity;

    public EnableDialogCallback(LEDSimpleSetupActivity activity) {
        this.activity = activity;
    }

}
