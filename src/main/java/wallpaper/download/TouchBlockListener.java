package wallpaper.download;

import android.view.MotionEvent;
import android.view.View;

/**
 * Attached to the download overlay, so taps cannot reach the dialog's grid mid-download.
 */
public class TouchBlockListener implements View.OnTouchListener {
    public TouchBlockListener(WallpaperAdapter.WallpaperHolder.ItemClickListener itemClickListener) {
    }

    // Consumes every touch so the overlay blocks the views beneath it
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
