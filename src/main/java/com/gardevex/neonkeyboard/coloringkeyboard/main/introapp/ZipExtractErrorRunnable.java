/*
 * Runnable that, when run, sends the zip extract task's owning activity into its error state by
 * calling showErrorState.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.introapp;

public class ZipExtractErrorRunnable implements Runnable {

    public final LEDCopyDataActivity.ZipExtractTask task;

    public ZipExtractErrorRunnable(LEDCopyDataActivity.ZipExtractTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.showErrorState();
    }
}
