/*
 * Opens a chooser for picking a video, launched from the activity; the pick comes back through its
 * onActivityResult under request code 422.
 */
package wallpaper.download;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.LEDWallpaperActivity;

public class PickVideoClickListener implements View.OnClickListener {

    public final LEDWallpaperActivity activity;

    public PickVideoClickListener(LEDWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("video/*");
        // The activity tells this result apart from image picks (421) by this code.
        activity.startActivityForResult(Intent.createChooser(intent, "Select Video"), 422);
    }
}
