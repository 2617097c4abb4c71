/*
 * Opens LEDGuideActivity with guide_type 100 from the setup activity; InputMethodDismissListener
 * posts it 100 ms after it launches the input method settings.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.setup;

import android.content.Intent;

import com.gardevex.neonkeyboard.coloringkeyboard.main.bannerapp.LEDGuideActivity;

public class OpenGuideRunnable implements Runnable {
    public final LEDSimpleSetupActivity activity;

    public OpenGuideRunnable(LEDSimpleSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, LEDGuideActivity.class);
        intent.putExtra("guide_type", 100);
        activity.startActivity(intent);
    }
}
