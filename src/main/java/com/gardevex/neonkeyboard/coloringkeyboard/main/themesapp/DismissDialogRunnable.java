/*
 * Closes the progress dialog of the activity reached through a download task when run, holding
 * only that task reference.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.themesapp;

public class DismissDialogRunnable implements Runnable {

    public final LEDThemeDetailActivity.DownloadThemeTask handler;

    public DismissDialogRunnable(LEDThemeDetailActivity.DownloadThemeTask task) {
        this.handler = task;
    }

    @Override
    public void run() {
        this.handler.activity.progressDialog.dismiss();
    }
}
