/*
 * Handles a tap on the enable icon. While enabling is still pending, it shows an animated
 * SetupDialog whose confirm and dismiss listeners both hold the same activity.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.setup;

import android.view.View;

import dialog.SetupDialog;

public class EnableKeyboardClickListener implements View.OnClickListener {
    public final LEDSimpleSetupActivity activity;

    public EnableKeyboardClickListener(LEDSimpleSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Cleared before each showing; InputMethodDismissListener reads it on dismiss to decide
        // whether to set USER_OPENED_ENABLE_SCREEN.
        activity.dialogAccepted = false;

        if (activity.setupState == LEDSimpleSetupActivity.SetupState.USER_SHOULD_ENABLE_KEYBOARD ||
                activity.setupState == LEDSimpleSetupActivity.SetupState.USER_DID_NOT_ENABLE_KEYBOARD) {
            SetupDialog dialog = new SetupDialog(activity);
            dialog.animateOnShow = true;
            dialog.listener = new EnableDialogCallback(activity);
            dialog.setOnDismissListener(new InputMethodDismissListener(activity));
            dialog.show();
        }
    }
}
