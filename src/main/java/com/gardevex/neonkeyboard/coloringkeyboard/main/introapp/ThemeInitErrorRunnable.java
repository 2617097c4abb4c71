/*
 * Runnable that, when run, sends the theme init task's owning activity into its error state by
 * calling showErrorState.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.introapp;

public class ThemeInitErrorRunnable implements Runnable {

    public final LEDCopyDataActivity.ThemeInitTask task;

    public ThemeInitErrorRunnable(LEDCopyDataActivity.ThemeInitTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.showErrorState();
    }
}
