/*
 * Calls showEmptyState on the activity reached through the held EmojiLoadTask; the task serves
 * only as the route to that activity.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp;

public class EmojiOnlineEmptyStateRunnable implements Runnable {
    public final LEDEmojiOnlineActivity.EmojiLoadTask task;

    public EmojiOnlineEmptyStateRunnable(LEDEmojiOnlineActivity.EmojiLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.showEmptyState();
    }
}
