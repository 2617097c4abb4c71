/*
 * Receives the result of a wallpaper save from the download task and reports it in the preview
 * activity.
 */
package wallpaper.download;

import android.widget.Toast;

import com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.LEDWallPPreviewImageActivity;

import tasks.WallpaperDownloadTask;

public class PreviewActivityCallback implements WallpaperDownloadTask.Listener {

    /**
     * This activity's isSaving flag and application context are used when the save ends.
     */
    public final LEDWallPPreviewImageActivity activity;

    public PreviewActivityCallback(LEDWallPPreviewImageActivity activity) {
        this.activity = activity;
    }

    /**
     * Lets Back work again, and tells the user how the save went.
     */
    @Override
    public void onSaveFinished(boolean saved) {
        activity.isSaving = false;
        // The saved flag picks the message: true shows the success text, false the failure text.
        Toast.makeText(activity.getApplicationContext(), saved ? "Wallpaper Saved Successfully!" : "Sorry! Wallpaper not Saved!", Toast.LENGTH_SHORT).show();
    }
}
