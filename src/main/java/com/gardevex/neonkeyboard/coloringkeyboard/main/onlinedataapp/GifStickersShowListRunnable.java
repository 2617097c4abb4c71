/*
 * Ends the empty state on the activity reached through the held GifLoadTask, hiding its emptyView
 * first and then making its recyclerView visible.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp;

import android.view.View;

public class GifStickersShowListRunnable implements Runnable {
    public final LEDGifStickersOnlineActivity.GifLoadTask task;

    public GifStickersShowListRunnable(LEDGifStickersOnlineActivity.GifLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.emptyView.setVisibility(View.GONE);
        task.activity.recyclerView.setVisibility(View.VISIBLE);
    }
}
