/*
 * A video live wallpaper whose engine holds one MediaPlayer at a time. Each created surface gets a
 * fresh player, prepared and pointed at the copied file. Visibility changes then start or pause
 * that player, and surface destruction or engine teardown releases it. If setup fails, the player
 * is dropped, so visibility changes do nothing until a new surface is created.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.service;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import prefs.PrefsProvider;
import storage.StorageUtils;

/**
 * The video live wallpaper: plays the video copied to StorageUtils.getGifWallpaperFile on the
 * wallpaper surface, muted and looping, at the speed saved as "GIF_SPEED".
 */
public class LEDWallPGIFWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    public class VideoEngine extends Engine {
        public MediaPlayer player;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            startPlayer(holder);
        }

        /**
         * A video that can't be read leaves the surface empty.
         */
        public void startPlayer(SurfaceHolder holder) {
            // A surface can be created again without being destroyed first; releasing here keeps
            // the earlier player from being left open.
            releasePlayer();
            player = new MediaPlayer();
            try {
                player.setSurface(holder.getSurface());
                player.setDataSource(StorageUtils.getGifWallpaperFile(getApplicationContext()).getAbsolutePath());
                player.setLooping(true);
                player.setVolume(0.0f, 0.0f);
                // prepare() blocks until the file is ready, so the speed set next applies to a
                // prepared player.
                player.prepare();
                float speed = PrefsProvider.getPreferences(getApplicationContext()).getFloat("GIF_SPEED", 1.0f);
                player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
                // A hidden wallpaper stays prepared but paused, and onVisibilityChanged(true)
                // starts it later.
                if (isVisible()) {
                    player.start();
                }
            } catch (Exception e) {
                releasePlayer();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // The player is null after a failed setup or after release, leaving nothing to start
            // or pause.
            if (player == null) {
                return;
            }
            if (visible) {
                player.start();
            } else {
                player.pause();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            releasePlayer();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            releasePlayer();
        }

        /**
         * Clearing the field makes repeated calls, from both surface destruction and onDestroy, do
         * nothing after the first.
         */
        public void releasePlayer() {
            if (player != null) {
                player.release();
                player = null;
            }
        }
    }
}
