/*
 * Consumes every touch on the view it is attached to, so views beneath never react; the
 * constructor argument is ignored.
 */
package wallpaper.download;

import android.view.MotionEvent;
import android.view.View;

public class TouchBlockListener2 implements View.OnTouchListener {


    public TouchBlockListener2(WallpaperAdapter2.WallpaperViewHolder.ItemClickListener itemClickListener) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        return true;
    }
}
