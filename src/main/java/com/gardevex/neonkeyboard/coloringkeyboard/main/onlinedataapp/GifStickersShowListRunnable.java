package com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp;

import android.view.View;

/**
 * Hides the empty view and shows the list of the task's activity.
 */
public class GifStickersShowListRunnable implements Runnable {
    public final LEDGifStickersOnlineActivity.GifStickerLoadTask task;

    public GifStickersShowListRunnable(LEDGifStickersOnlineActivity.GifStickerLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.emptyView.setVisibility(View.GONE);
        task.activity.recyclerView.setVisibility(View.VISIBLE);
    }
}
