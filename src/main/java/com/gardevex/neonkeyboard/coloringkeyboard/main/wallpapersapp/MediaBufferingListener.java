/*
 * Receives buffering progress from a MediaPlayer while holding an optional PlayerHolder callback;
 * neither the player nor the percent value is passed on.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp;

import android.media.MediaPlayer;

import java.util.Objects;

public class MediaBufferingListener implements MediaPlayer.OnBufferingUpdateListener {

    public final PlayerHolder.PlayerCallback callback;

    public MediaBufferingListener(PlayerHolder.PlayerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (callback != null) {
            Objects.requireNonNull(callback);
        }
    }
}
