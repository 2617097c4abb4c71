/*
 * Posted by StickerLoadTask through runOnUiThread when parsing fails before any sticker was
 * collected; it calls the activity's showEmptyState.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp;

public class StickersEmptyStateRunnable implements Runnable {
    public final LEDStickersOnlineActivity.StickerLoadTask task;

    public StickersEmptyStateRunnable(LEDStickersOnlineActivity.StickerLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.showEmptyState();
    }
}
