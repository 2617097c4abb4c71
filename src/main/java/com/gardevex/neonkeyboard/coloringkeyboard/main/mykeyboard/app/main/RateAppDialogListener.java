/*
 * Handles the two buttons of a rating dialog, chosen by the action fixed at construction. A
 * nonzero action opens this app's own store page and calls onDialogFinished; zero closes the
 * activity and its task 300 ms later.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main;

import android.content.DialogInterface;
import android.os.Handler;

import utils.NetworkUtils;

public final class RateAppDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final LEDMainActivity activity;

    public RateAppDialogListener(LEDMainActivity mainActivity, int i) {
        this.action = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (this.action != 0) {
            dialogInterface.dismiss();
            NetworkUtils.openAppInStore(this.activity, this.activity.getPackageName());
            this.activity.onDialogFinished();
            return;
        }
        dialogInterface.dismiss();
        // The Handler uses the calling thread's looper, the UI thread that delivers dialog clicks,
        // so the finish runs there after the delay.
        new Handler().postDelayed(new FinishActivityRunnable(this.activity), 300L);
    }
}
