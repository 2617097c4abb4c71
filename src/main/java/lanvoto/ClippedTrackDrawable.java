/*
 * Draws a strip-shaped view of another drawable. Each draw renders the wrapped drawable into a new
 * bitmap the size of the canvas. It then clips the canvas to the strip and draws the bitmap
 * through its own paint, so the alpha set through setAlpha fades the whole strip.
 */
package lanvoto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import display.DisplayUtils;

// Draws the wrapped drawable clipped to a thin strip centred vertically in the bounds
public class ClippedTrackDrawable extends Drawable {

    public Paint paint;

    // Height of the visible strip in pixels
    public float stripHeight;

    public Drawable wrappedDrawable;

    public ClippedTrackDrawable(Drawable dr) {

        this.wrappedDrawable = dr;

        stripHeight = DisplayUtils.dpToPx(2f);
        paint = new Paint();
    }

    @Override
    public void draw(Canvas canvas) {
        // A new ARGB_8888 bitmap is allocated on every draw, sized from the canvas rather than
        // from this drawable's bounds.
        Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);

        // The wrapped drawable is stretched over the whole canvas so the bitmap, drawn at 0,0,
        // lines up with the canvas origin.
        this.wrappedDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());

        this.wrappedDrawable.draw(new Canvas(bitmap));

        Rect seekMaxStripArea = getBounds();
        // Example: bounds from top 10 to bottom 50 give centerY 30; with a 6 pixel strip the clip
        // runs from 27 to 33.
        seekMaxStripArea = new Rect(seekMaxStripArea.left, (int) (seekMaxStripArea.centerY() - stripHeight / 2), seekMaxStripArea.right, (int) (seekMaxStripArea.centerY() + stripHeight / 2));

        canvas.clipRect(seekMaxStripArea);

        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
