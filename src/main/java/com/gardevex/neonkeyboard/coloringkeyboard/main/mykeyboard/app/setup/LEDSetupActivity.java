/*
 * Adds a blinking highlight on whichever setup icon the user should tap next. Each
 * checkSetupComplete call that leaves setup unfinished rewires the two fade animations, resets
 * both icons, cancels pending runnables and posts updateIconsRunnable. That runnable picks the
 * current icon and sets the three icon images. The end of the fade-in starts the fade-out, and the
 * end of the fade-out schedules blinkRunnable two seconds later, which fades in again, so the
 * blink repeats while currentIcon is set. onCreate creates the handler and animations that
 * checkSetupComplete relies on.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.setup;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.gardevex.neonkeyboard.coloringkeyboard.R;

public class LEDSetupActivity extends LEDSimpleSetupActivity {
    public Animation fadeInAnimation;
    public Animation fadeOutAnimation;
    public Handler handler;
    public View currentIcon;
    public Runnable updateIconsRunnable = new Runnable() {
        @Override
        public void run() {
            // Only the activate and enable stages pick an icon; in an opened-screen state or DONE,
            // currentIcon stays null and no blink starts.
            boolean isUserSetupKeyboardActivate = setupState == SetupState.USER_SHOULD_ACTIVATE_KEYBOARD || setupState == SetupState.USER_DID_NOT_ACTIVATE_KEYBOARD;
            boolean isUserSetupEnableKeyboard = setupState == SetupState.USER_SHOULD_ENABLE_KEYBOARD || setupState == SetupState.USER_DID_NOT_ENABLE_KEYBOARD;
            if (isUserSetupKeyboardActivate) {
                currentIcon = activateIcon;
                currentIcon.startAnimation(fadeInAnimation);
                statusIcon.setImageResource(2131230846);
                enableIcon.setImageResource(2131230929);
                activateIcon.setImageResource(2131230936);
            } else {
                if (isUserSetupEnableKeyboard) {
                    currentIcon = enableIcon;
                    currentIcon.startAnimation(fadeInAnimation);
                    statusIcon.setImageResource(2131230845);
                    enableIcon.setImageResource(2131230932);
                    activateIcon.setImageResource(2131230933);
                }
            }
        }
    };
    public Runnable blinkRunnable = new Runnable() {
        @Override
        public void run() {
            currentIcon.startAnimation(fadeInAnimation);
        }
    };

    @Override
    public void checkSetupComplete() {
        super.checkSetupComplete();
        if (setupState != SetupState.DONE) {
            // setAnimationListener replaces any earlier listener, so each animation has just one
            // listener however often this runs.
            fadeInAnimation.setAnimationListener(new IconAnimationEndListener(this));
            fadeOutAnimation.setAnimationListener(new RepeatBlinkListener(this));

            enableIcon.setVisibility(View.VISIBLE);
            activateIcon.setVisibility(View.VISIBLE);
            enableIcon.clearAnimation();
            activateIcon.clearAnimation();

            currentIcon = null;

            // Removing both runnables first keeps repeated focus changes from stacking extra blink
            // loops on the handler.
            handler.removeCallbacks(updateIconsRunnable);
            handler.removeCallbacks(blinkRunnable);
            handler.post(updateIconsRunnable);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception ignored) {
        }
        handler = new Handler();
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
