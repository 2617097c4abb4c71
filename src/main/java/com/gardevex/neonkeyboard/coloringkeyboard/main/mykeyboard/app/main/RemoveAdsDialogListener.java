/*
 * Handles the buttons of a remove-ads dialog, chosen by the action fixed at construction. Zero
 * opens RemoveAdsActivity; any other value dismisses the dialog and calls onDialogFinished.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main;

import android.content.DialogInterface;
import android.content.Intent;

import com.gardevex.neonkeyboard.coloringkeyboard.main.introapp.RemoveAdsActivity;

public final class RemoveAdsDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final LEDMainActivity activity;

    public RemoveAdsDialogListener(LEDMainActivity mainActivity, int i) {
        this.action = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (this.action != 0) {
            dialogInterface.dismiss();
            this.activity.onDialogFinished();
            return;
        }
        // The zero path does not call onDialogFinished, and it starts the screen with the
        // application context as the intent's package context.
        this.activity.startActivity(new Intent(this.activity.getApplicationContext(), RemoveAdsActivity.class));
        dialogInterface.dismiss();
    }
}
