/*
 * Calls showEmptyState on the activity reached through the held EmojiArtLoadTask; the task is kept
 * only to find that activity.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp;

public class EmojiArtEmptyStateRunnable implements Runnable {
    public final LEDEmojiArtOnlineActivity.EmojiArtLoadTask task;

    public EmojiArtEmptyStateRunnable(LEDEmojiArtOnlineActivity.EmojiArtLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.showEmptyState();
    }
}
