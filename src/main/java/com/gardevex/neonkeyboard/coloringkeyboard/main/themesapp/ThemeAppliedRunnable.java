/*
 * When run, it finishes an apply task's screen update: the activity's action button reads APPLIED,
 * a long toast appears, and the task's dialog is dismissed.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.themesapp;

import android.widget.Toast;

public class ThemeAppliedRunnable implements Runnable {

    public final LEDThemeDetailActivity.ApplyThemeTask handler;

    public ThemeAppliedRunnable(LEDThemeDetailActivity.ApplyThemeTask task) {
        this.handler = task;
    }

    @Override
    public void run() {
        this.handler.activity.actionButton.setText("APPLIED");
        Toast.makeText(this.handler.activity.getApplicationContext(), "msg", Toast.LENGTH_LONG).show();
        this.handler.dialog.dismiss();
    }
}
