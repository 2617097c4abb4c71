/*
 * Closes the blink loop: when the fade-out ends and currentIcon is still set, it schedules
 * blinkRunnable on the activity handler after 2000 ms, and that runnable fades the icon in again.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.setup;

import android.view.animation.Animation;

import animation.SimpleAnimationListener;

public class RepeatBlinkListener extends SimpleAnimationListener {
    public final LEDSetupActivity activity;

    public RepeatBlinkListener(LEDSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.currentIcon != null) {
            activity.handler.postDelayed(activity.blinkRunnable, 2000L);
        }
    }
}
