/*
 * Calls showEmpty on the activity reached through the held GifLoadTask; the task serves only as
 * the route to that activity.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp;

public class GifStickersEmptyStateRunnable implements Runnable {
    public final LEDGifStickersOnlineActivity.GifLoadTask task;

    public GifStickersEmptyStateRunnable(LEDGifStickersOnlineActivity.GifLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.showEmpty();
    }
}
