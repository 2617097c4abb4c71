/*
 * Runnable that, when run, sends the asset copy task's owning activity into its error state by
 * calling showErrorState.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.introapp;

public class AssetCopyErrorRunnable implements Runnable {

    public final LEDCopyDataActivity.AssetCopyTask task;

    public AssetCopyErrorRunnable(LEDCopyDataActivity.AssetCopyTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.showErrorState();
    }
}
