/*
 * Chains the blink: when the fade-in on the current setup icon ends, it starts the fade-out on
 * that same icon. It does nothing while currentIcon is null, for example right after
 * checkSetupComplete resets it.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.setup;

import android.view.animation.Animation;

import animation.SimpleAnimationListener;

public class IconAnimationEndListener extends SimpleAnimationListener {
    public final LEDSetupActivity activity;

    public IconAnimationEndListener(LEDSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.currentIcon != null) {
            activity.currentIcon.startAnimation(activity.fadeOutAnimation);
        }
    }
}
