/*
 * Draws the wrapped drawable clipped horizontally from the start edge according to its level. On
 * the first draw it narrows its own bounds to a strip centred on the vertical middle of the
 * original bounds.
 */
package lanvoto;

import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import display.DisplayUtils;

/**
 * A ClipDrawable whose bounds are narrowed once to a thin strip centred vertically
 * (it is still clipped by its level).
 */
public class ClipStripDrawable extends ClipDrawable {

    public float stripHeight;
    public Rect stripBounds;

    public ClipStripDrawable(Drawable dr) {
        super(dr, Gravity.START, ClipDrawable.HORIZONTAL);
        // 2dp converted to pixels; at a density of 3 this is 6 pixels.
        stripHeight = DisplayUtils.dpToPx(2f);
    }

    @Override
    public void draw(Canvas canvas) {
        // The strip is worked out once; if bounds set later by the host replace it, they are not
        // narrowed again.
        if (stripBounds == null) {
            Rect seekMaxStripArea = getBounds();
            // Example: bounds from top 0 to bottom 40 with a 6 pixel strip give centerY 20, so the
            // strip runs from 17 to 23.
            seekMaxStripArea = new Rect(seekMaxStripArea.left, (int) (seekMaxStripArea.centerY() - stripHeight / 2), seekMaxStripArea.right, (int) (seekMaxStripArea.centerY() + stripHeight / 2));
            stripBounds = seekMaxStripArea;
            this.setBounds(stripBounds);
        }

        super.draw(canvas);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
