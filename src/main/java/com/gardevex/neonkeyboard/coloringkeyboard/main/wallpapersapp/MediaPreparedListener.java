/*
 * Runs when a MediaPlayer finishes preparing: notifies the optional callback first, then starts
 * the static PlayerHolder.player, which must be non-null at that point.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp;

import android.media.MediaPlayer;

public class MediaPreparedListener implements MediaPlayer.OnPreparedListener {

    public final PlayerHolder.PlayerCallback callback;

    public MediaPreparedListener(PlayerHolder.PlayerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (callback != null) {
            callback.onVideoPrepared();
        }
        PlayerHolder.player.start();

    }
}
