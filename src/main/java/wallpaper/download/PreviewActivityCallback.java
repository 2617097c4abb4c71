package wallpaper.download;

import com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.LEDWallPPreviewImageActivity;

import downloader.WallpaperDownloadTask;

/**
 * Download task listener that keeps the preview activity for its callbacks.
 */
public class PreviewActivityCallback implements WallpaperDownloadTask.Listener {

    public final LEDWallPPreviewImageActivity activity;

    public PreviewActivityCallback(LEDWallPPreviewImageActivity activity) {
        this.activity = activity;
    }
}
