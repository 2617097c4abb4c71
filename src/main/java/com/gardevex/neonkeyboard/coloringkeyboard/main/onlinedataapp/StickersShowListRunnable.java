/*
 * Posted by StickerLoadTask when parsing fails after some stickers were added, hiding emptyLayout
 * and showing recyclerView so the partial grid stays visible.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp;

import android.view.View;

public class StickersShowListRunnable implements Runnable {
    public final LEDStickersOnlineActivity.StickerLoadTask task;

    public StickersShowListRunnable(LEDStickersOnlineActivity.StickerLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.emptyLayout.setVisibility(View.GONE);
        task.activity.recyclerView.setVisibility(View.VISIBLE);
    }
}
