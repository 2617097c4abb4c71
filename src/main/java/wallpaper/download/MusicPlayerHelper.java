/*
 * Keeps one shared MediaPlayer in a static field and tears it down on request.
 */
package wallpaper.download;

import android.media.MediaPlayer;

public class MusicPlayerHelper {

    public static MediaPlayer mediaPlayer;

    public static class PreparedListener implements MediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Starts the shared field, not mp, so this only works when the shared player is the
            // one that was prepared.
            mediaPlayer.start();
        }
    }

    public static void stopAndRelease() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            // Nulling the field makes repeated calls no-ops.
            mediaPlayer = null;
        }
    }

}
