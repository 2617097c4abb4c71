/*
 * Handles a tap on the activate icon of the setup screen. It first refreshes setupState through
 * the activity. Then, only while activation is still pending, it records that the activation
 * screen was opened and starts LEDGuideActivity with guide_type 200.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.setup;

import android.content.Intent;
import android.view.View;

import com.gardevex.neonkeyboard.coloringkeyboard.main.bannerapp.LEDGuideActivity;

public class ActivateKeyboardClickListener implements View.OnClickListener {
    public final LEDSimpleSetupActivity activity;

    public ActivateKeyboardClickListener(LEDSimpleSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // onWindowFocusChanged(true) runs checkSetupComplete, so setupState is up to date before
        // the check below.
        activity.onWindowFocusChanged(true);

        if (activity.setupState == LEDSimpleSetupActivity.SetupState.USER_SHOULD_ACTIVATE_KEYBOARD ||
                activity.setupState == LEDSimpleSetupActivity.SetupState.USER_DID_NOT_ACTIVATE_KEYBOARD) {
            activity.setupState = LEDSimpleSetupActivity.SetupState.USER_OPENED_ACTIVATE_SCREEN;
            Intent intent = new Intent(activity, LEDGuideActivity.class);
            intent.putExtra("guide_type", 200);
            activity.startActivity(intent);
        }
    }
}
