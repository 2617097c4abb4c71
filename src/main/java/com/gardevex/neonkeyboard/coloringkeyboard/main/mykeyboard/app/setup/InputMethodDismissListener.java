/*
 * Runs when the enable dialog closes. Unless dialogAccepted is set, it records that the user was
 * sent to the enable screen. It then opens the system input method settings and, 100 ms later,
 * starts LEDGuideActivity with guide_type 100 through OpenGuideRunnable.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.setup;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import java.util.Objects;

public class InputMethodDismissListener implements DialogInterface.OnDismissListener {
    public final LEDSimpleSetupActivity activity;

    public InputMethodDismissListener(LEDSimpleSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (!activity.dialogAccepted) {
            activity.setupState = LEDSimpleSetupActivity.SetupState.USER_OPENED_ENABLE_SCREEN;
        }

        Objects.requireNonNull(activity);
        Intent intent = new Intent();
        intent.setAction("android.settings.INPUT_METHOD_SETTINGS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        try {
            activity.startActivity(intent);
            new Handler().postDelayed(new OpenGuideRunnable(activity), 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
