/*
 * Restyles an AppCompat seek bar as a thin two-layer strip. The progress layer is a
 * ClipStripDrawable over the given drawable, so the bar's level clips it horizontally. The
 * background layer is a half-transparent ClippedTrackDrawable over a copy of the same drawable.
 * Both helpers tint the thumb with SRC_IN.
 */
package lanvoto;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import androidx.appcompat.widget.AppCompatSeekBar;

public class SeekBarTinter {

    public static void setupSeekBarStyle(final AppCompatSeekBar seekBar, Drawable progress, int color) {

        // The copy made from the constant state gives the track layer its own drawable instance,
        // separate from the one used by the progress layer.
        ClippedTrackDrawable clippedTrackDrawable = new ClippedTrackDrawable(progress.mutate().getConstantState().newDrawable());
        // 127 is about half of the full alpha of 255.
        clippedTrackDrawable.paint.setAlpha(127);

        LayerDrawable drawable = new LayerDrawable(new Drawable[]{
                new ClipStripDrawable(progress),
                clippedTrackDrawable
        });

        // ProgressBar finds its layers by these ids and sets the progress level on the layer
        // tagged android.R.id.progress.
        drawable.setId(0, android.R.id.progress);
        drawable.setId(1, android.R.id.background);

        seekBar.setProgressDrawable(drawable);
        seekBar.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_IN);

    }

    public static void tintSeekBar(final AppCompatSeekBar seekBar, int color) {

        // SRC_IN replaces each pixel's colour with the given colour while keeping the drawable's
        // own alpha.
        seekBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        seekBar.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
