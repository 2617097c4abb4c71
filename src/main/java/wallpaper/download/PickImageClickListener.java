/*
 * Opens a chooser for picking an image, launched from the activity; the pick comes back through
 * its onActivityResult under request code 421.
 */
package wallpaper.download;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.LEDWallpaperActivity;

public class PickImageClickListener implements View.OnClickListener {

    public final LEDWallpaperActivity activity;

    public PickImageClickListener(LEDWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // The activity tells this result apart from video picks (422) by this code.
        activity.startActivityForResult(Intent.createChooser(intent, "Select Image"), 421);
    }
}
