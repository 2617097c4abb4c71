package com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp;

import android.media.MediaPlayer;

/**
 * Process-wide static player and path, both null until something assigns them.
 */
public class PlayerHolder {

    public static MediaPlayer player = null;
    public static String currentPath;

    public interface PlayerCallback {
        // Called once the player is prepared, before playback starts
        void onVideoPrepared();
    }

}
