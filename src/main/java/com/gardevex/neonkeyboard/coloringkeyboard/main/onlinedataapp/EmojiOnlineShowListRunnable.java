/*
 * Ends the empty state on the activity reached through the held EmojiLoadTask, hiding its
 * emptyLayout first and then making its recyclerView visible.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp;

import android.view.View;

public class EmojiOnlineShowListRunnable implements Runnable {
    public final LEDEmojiOnlineActivity.EmojiLoadTask task;

    public EmojiOnlineShowListRunnable(LEDEmojiOnlineActivity.EmojiLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.emptyLayout.setVisibility(View.GONE);
        task.activity.recyclerView.setVisibility(View.VISIBLE);
    }
}
