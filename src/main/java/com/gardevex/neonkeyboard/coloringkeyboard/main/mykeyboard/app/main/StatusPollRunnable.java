/*
 * Repeating status poll. Each run, while KeyboardService.inputActive is false, it calls pollStatus
 * on the activity and reposts itself on the handler 500 ms later; once the flag is true, it
 * removes its pending posts and stops.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main;

import android.os.Handler;

import keyboard.ime.KeyboardService;

public class StatusPollRunnable implements Runnable {
    public final Handler handler;
    public final LEDMainActivity activity;

    public StatusPollRunnable(LEDMainActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // Keep polling every 500 ms until the keyboard input becomes active
            if (!KeyboardService.inputActive) {
                activity.pollStatus();
                // If pollStatus throws, this repost is never reached, so the swallowed exception
                // also ends the loop.
                handler.postDelayed(this, 500);
            } else {
                handler.removeCallbacks(this);
            }
        } catch (Throwable e) {
        }
    }

}
