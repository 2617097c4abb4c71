package com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp;

import android.view.View;

/**
 * After a feed that could not be read into both lists, shows the empty state.
 */
public class ShowEmptyRunnable implements Runnable {

    public final LEDWallpaperActivity.WallpaperLoadTask task;

    public ShowEmptyRunnable(LEDWallpaperActivity.WallpaperLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.loadingAnim.setVisibility(View.GONE);
        task.activity.showEmptyState();
    }
}
