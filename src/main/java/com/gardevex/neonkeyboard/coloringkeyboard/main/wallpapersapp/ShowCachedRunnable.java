package com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp;

import android.view.View;

/**
 * After a feed that broke off part way, keeps the categories read before the break on screen.
 */
public class ShowCachedRunnable implements Runnable {

    public final LEDWallpaperActivity.WallpaperLoadTask task;

    public ShowCachedRunnable(LEDWallpaperActivity.WallpaperLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        LEDWallpaperActivity activity = task.activity;
        activity.loadingAnim.setVisibility(View.GONE);
        activity.emptyLayout.setVisibility(View.GONE);
        activity.gifRecycler.setVisibility(View.VISIBLE);
        activity.stdRecycler.setVisibility(View.VISIBLE);
    }
}
