/*
 * Loads the layer images of one parallax wallpaper folder, lets the user pick one of up to four
 * layers, and tunes its saturation, hue and blur with three seek bars. It then writes every
 * processed layer as a PNG and schedules a runnable. Each layer's settings live in its own int
 * fields, and selectedLayer chooses which set is active. updateSeekBars copies that set into the
 * bars and starts FilterPreviewTask, and user drags copy bar values back. Hue and saturation drags
 * recompute processedBitmap on the UI thread, and BlurPreviewTask blurs it when the blur bar is
 * released. A separate dialog stores roll, speed and invert choices in the "Settings" preferences,
 * and refreshButtonIcons redraws its icons from those stored values.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.parallax;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.LEDTextViewMainTitle;
import com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.AppConstants;
import prefs.PrefsProvider;
import base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Acts as the click listener for both the activity's views and the advanced-settings dialog's
 * buttons, so a single onClick dispatches on view id for all of them.
 */
public class LEDCustomizeParallaxWallActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Its progress is the blur radius passed to applyBlur for the selected layer; a value of 0
     * means the image is returned unblurred.
     */
    public SeekBar blurBar;

    /**
     * Blur radius remembered for layer 0, as are the next three fields for layers 1 to 3. Only the
     * blur bar listener writes them. updateSeekBars reads them back, and SaveWallpaperTask uses
     * them for the final output.
     */
    public int blurLayer0 = 0;

    public int blurLayer1 = 0;

    public int blurLayer2 = 0;

    public int blurLayer3 = 0;

    /**
     * Folder name read from the "wallPfolder" preference and appended to the
     * "GfxWallpaperDataPath" preference to locate the layer images.
     */
    public String folderName;

    /**
     * Source layers as decoded in onCreate: index 0 is bg.png and index i is layer_i.png. Every
     * effect chain starts with adjustSaturation, which draws into a new bitmap, so these sources
     * stay as loaded and switching layers always starts from the original pixels.
     */
    public Bitmap[] layerBitmaps;

    /**
     * Dialog button that stores layerSpeed 1; it only exists after the more_settings dialog has
     * been opened.
     */
    public ImageButton layerSpeedButton;

    /**
     * Dialog button that stores layerSpeed 0.
     */
    public ImageButton layerSpeedSwitch;

    /**
     * Dialog title that toggles invertSide; its right-hand compound drawable shows the stored
     * state as a checked or empty box.
     */
    public LEDTextViewMainTitle invertSideTitle;

    /**
     * Dialog title that toggles invertUp, shown the same way as invertSideTitle.
     */
    public LEDTextViewMainTitle invertUpTitle;

    /**
     * Its progress is handed to adjustHue as an angle in degrees, which is clamped to the range
     * -180 to 180 there.
     */
    public SeekBar hueBar;

    /**
     * Hue angle remembered for layer 0, as are the next three fields for layers 1 to 3. A value of
     * 0 makes adjustHue return its input unchanged.
     */
    public int hueLayer0 = 0;

    public int hueLayer1 = 0;

    public int hueLayer2 = 0;

    public int hueLayer3 = 0;

    /**
     * Saturation-and-hue result for the selected layer before any blur. BlurPreviewTask blurs this
     * bitmap, so moving the blur bar does not redo the colour steps.
     */
    public Bitmap processedBitmap;

    /**
     * Shared by all three tasks: each onPreExecute replaces it with a new dialog, and each
     * onPostExecute dismisses whichever one is current.
     */
    public ProgressDialog progressDialog = null;

    public ImageView previewImage;

    /**
     * Its progress is divided by 256 to form the saturation factor, so a progress of 128 gives 0.5
     * and 256 gives 1.0.
     */
    public SeekBar saturationBar;

    /**
     * Saturation progress for layer 0, as are the next three fields for layers 1 to 3. The default
     * of 256 maps to a factor of 1.0, which leaves colours unchanged.
     */
    public int saturationLayer0 = 256;

    public int saturationLayer1 = 256;

    public int saturationLayer2 = 256;

    public int saturationLayer3 = 256;

    /**
     * Index of the layer being edited. Only values 0 to 3 have matching fields; with any other
     * value, applyEffects returns and updateSeekBars leaves the bars untouched.
     */
    public int selectedLayer = 0;

    /**
     * App preference file named by PrefsProvider. It holds the folder and data-path inputs and
     * receives the saved "Path". Roll, speed and invert values go to the separate "Settings" file
     * instead.
     */
    public SharedPreferences prefs;

    /**
     * The three rollSide buttons store rollSide as 2, 1 and 0 for end, middle and start; the
     * rollUp buttons below do the same for rollUp.
     */
    public ImageButton rollSideEndButton;

    public ImageButton rollSideMiddleButton;

    public ImageButton rollSideStartButton;

    public ImageButton rollUpEndButton;

    public ImageButton rollUpMiddleButton;

    public ImageButton rollUpStartButton;

    /**
     * -1 when no panel is open, 0 for layout_panel_a and 1 for layout_panel_b; onBackPressed reads
     * it to decide whether to close a panel or finish.
     */
    public int openPanel = -1;

    // Stack blur over the RGB channels; the alpha channel of each pixel is kept.
    public Bitmap applyBlur(Bitmap bitmap, float scale, int radius) {
        // A radius of 0 returns the same Bitmap object rather than a copy, so a caller may receive
        // its own input back.
        if (radius == 0) {
            return bitmap;
        }
        // Every caller in this class passes a scale of 1.0, so the size stays the same. The false
        // filter flag selects nearest-neighbour sampling when the scale is not 1.0.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), false);
        // The mutable copy is what makes the final setPixels possible, and it keeps the caller's
        // bitmap unmodified.
        Bitmap result = scaled.copy(scaled.getConfig(), true);
        // A negative radius returns null after the copy has been made.
        if (radius < 1) {
            return null;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        int size = width * height;
        int[] pixels = new int[size];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        int widthMax = width - 1;
        int heightMax = height - 1;
        // Width of the sliding window: a radius of 2 gives 5 pixels.
        int div = radius + radius + 1;
        int[] reds = new int[size];
        int[] greens = new int[size];
        int[] blues = new int[size];
        // Sized to the longer side so the horizontal pass can cache column limits and the vertical
        // pass can then reuse the same array for row limits.
        int[] limits = new int[Math.max(width, height)];
        // divSum equals the sum of the triangular weights 1..r+1..1, which is (r+1) squared. For
        // radius 2, halfDiv is (5+1)>>1 = 3 and divSum is 9, matching 1+2+3+2+1.
        int halfDiv = (div + 1) >> 1;
        int divSum = halfDiv * halfDiv;
        // A weighted channel sum is at most 255 times divSum, which is always below divSum times
        // 256, so every lookup stays inside divTable. Each entry is the sum divided by divSum, a
        // precomputed average.
        int tableSize = divSum * 256;
        int[] divTable = new int[tableSize];
        for (int k = 0; k < tableSize; k++) {
            divTable[k] = k / divSum;
        }
        // Ring buffer holding the RGB values currently inside the window, one entry per position;
        // stackPointer marks the centre.
        int[][] stack = new int[div][3];
        int radiusPlusOne = radius + 1;
        int index = 0;
        int rowOffset = 0;
        // The horizontal pass blurs each row into the reds, greens and blues arrays, leaving
        // pixels untouched until the vertical pass.
        for (int y = 0; y < height; y++) {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            // Fills the window centred on x = 0. Offsets before the row start clamp to the first
            // pixel and offsets past the end clamp to the last, so edges repeat. The weight is
            // r+1-|k|, and the left half including the centre goes into the out sums while the
            // right half goes into the in sums.
            for (int k = -radius; k <= radius; k++) {
                int pixel = pixels[Math.min(widthMax, Math.max(k, 0)) + index];
                int[] entry = stack[k + radius];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                int weight = radiusPlusOne - Math.abs(k);
                redSum += entry[0] * weight;
                greenSum += entry[1] * weight;
                blueSum += entry[2] * weight;
                if (k > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
            }
            // stackPointer starts at the centre slot, which holds the pixel at x = 0.
            int stackPointer = radius;
            for (int x = 0; x < width; x++) {
                // Writes the average for position x before the window moves, so each output uses
                // the full weighted window centred on x.
                reds[index] = divTable[redSum];
                greens[index] = divTable[greenSum];
                blues[index] = divTable[blueSum];
                // Subtracting the out sum lowers the weight of every left-half pixel by one as the
                // window moves right.
                redSum -= redOutSum;
                greenSum -= greenOutSum;
                blueSum -= blueOutSum;
                // The slot radius places behind the centre holds the pixel leaving the window. Its
                // values are removed from the out sum, and the same slot is then overwritten with
                // the incoming pixel.
                int[] entry = stack[(stackPointer - radius + div) % div];
                redOutSum -= entry[0];
                greenOutSum -= entry[1];
                blueOutSum -= entry[2];
                // The incoming column depends only on x, so limits is filled during the first row
                // and reused for all the others. It is x+radius+1 clamped to the last column, so
                // the right edge repeats.
                if (y == 0) {
                    limits[x] = Math.min(x + radius + 1, widthMax);
                }
                int pixel = pixels[rowOffset + limits[x]];
                entry[0] = (pixel & 0xff0000) >> 16;
                entry[1] = (pixel & 0xff00) >> 8;
                entry[2] = pixel & 0xff;
                redInSum += entry[0];
                greenInSum += entry[1];
                blueInSum += entry[2];
                // Adding the in sum raises the weight of every right-half pixel, including the new
                // one, by one.
                redSum += redInSum;
                greenSum += greenInSum;
                blueSum += blueInSum;
                // Moving the centre forward shifts that pixel from the right half to the left
                // half, so its values move from the in sums to the out sums.
                stackPointer = (stackPointer + 1) % div;
                entry = stack[stackPointer % div];
                redOutSum += entry[0];
                greenOutSum += entry[1];
                blueOutSum += entry[2];
                redInSum -= entry[0];
                greenInSum -= entry[1];
                blueInSum -= entry[2];
                index++;
            }
            rowOffset += width;
        }
        // The vertical pass runs the same sliding window down each column over the horizontal
        // results and writes the final colours back into pixels.
        for (int x = 0; x < width; x++) {
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            // Starts one radius above the first row. Math.max clamps negative offsets to row 0, so
            // the top row repeats.
            int offset = -radius * width;
            for (int k = -radius; k <= radius; k++) {
                int source = Math.max(0, offset) + x;
                int[] entry = stack[k + radius];
                entry[0] = reds[source];
                entry[1] = greens[source];
                entry[2] = blues[source];
                int weight = radiusPlusOne - Math.abs(k);
                redSum += reds[source] * weight;
                greenSum += greens[source] * weight;
                blueSum += blues[source] * weight;
                if (k > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
                if (k < heightMax) {
                    offset += width;
                }
            }
            int target = x;
            int stackPointer = radius;
            for (int y = 0; y < height; y++) {
                // Masking with ~0xffffff keeps each pixel's alpha byte and replaces only the RGB
                // bytes.
                pixels[target] = (pixels[target] & ~0xffffff) | (divTable[redSum] << 16)
                        | (divTable[greenSum] << 8) | divTable[blueSum];
                redSum -= redOutSum;
                greenSum -= greenOutSum;
                blueSum -= blueOutSum;
                int[] entry = stack[(stackPointer - radius + div) % div];
                redOutSum -= entry[0];
                greenOutSum -= entry[1];
                blueOutSum -= entry[2];
                // limits is refilled while processing column 0, now as row start offsets: row
                // y+radius+1 clamped to the last row, times width.
                if (x == 0) {
                    limits[y] = Math.min(y + radiusPlusOne, heightMax) * width;
                }
                int source = limits[y] + x;
                entry[0] = reds[source];
                entry[1] = greens[source];
                entry[2] = blues[source];
                redInSum += entry[0];
                greenInSum += entry[1];
                blueInSum += entry[2];
                redSum += redInSum;
                greenSum += greenInSum;
                blueSum += blueInSum;
                stackPointer = (stackPointer + 1) % div;
                entry = stack[stackPointer];
                redOutSum += entry[0];
                greenOutSum += entry[1];
                blueOutSum += entry[2];
                redInSum -= entry[0];
                greenInSum -= entry[1];
                blueInSum -= entry[2];
                target += width;
            }
        }
        // Copies the blurred pixels into the mutable copy, which is returned in place of the
        // input.
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Takes the angle in degrees, clamps it to the range -180 to 180 and converts it to radians;
     * 270 therefore becomes 180, which is pi. An angle of 0 returns the same bitmap rather than a
     * new one.
     */
    public Bitmap adjustHue(Bitmap bitmap, float f) {
        ColorMatrix colorMatrix = new ColorMatrix();
        float max = (Math.min(180.0f, Math.max(-180.0f, f)) / 180.0f) * 3.1415927f;
        if (max == 0.0f) {
            return bitmap;
        }
        double d = (double) max;
        float cos = (float) Math.cos(d);
        float sin = (float) Math.sin(d);
        // Hue-rotation matrix built from cos and sin of the angle. At angle 0 (cos 1, sin 0), each
        // diagonal term sums to 1, for example 0.787 + 0.213, and each off-diagonal term cancels
        // to 0, giving the identity. The fourth row passes alpha through unchanged.
        colorMatrix.postConcat(new ColorMatrix(new float[]{
                0.787f * cos + 0.213f + sin * -0.213f, -0.715f * cos + 0.715f + sin * -0.715f, -0.072f * cos + 0.072f + sin * 0.928f, 0.0f, 0.0f,
                -0.213f * cos + 0.213f + sin * 0.143f, (1.0f - 0.715f) * cos + 0.715f + sin * 0.14f, -0.072f * cos + 0.072f + sin * -0.283f, 0.0f, 0.0f,
                -0.213f * cos + 0.213f + sin * -0.787f, -0.715f * cos + 0.715f + sin * 0.715f, 0.928f * cos + 0.072f + sin * 0.072f, 0.0f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f, 0.0f,
                0.0f, 0.0f, 0.0f, 0.0f, 1.0f}));
        // Draws through the colour filter into a new ARGB_8888 bitmap of the same size.
        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        return createBitmap;
    }

    /**
     * Always returns a new ARGB_8888 bitmap. ColorMatrix.setSaturation gives greyscale at 0, no
     * change at 1, and stronger colour above 1.
     */
    public final Bitmap adjustSaturation(Bitmap bitmap, float f) {
        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(f);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        return createBitmap;
    }

    /**
     * Runs on the UI thread from the hue and saturation listeners, and only for user drags. It
     * saves both bar values into the selected layer's fields, then applies saturation followed by
     * hue. No blur is applied here, so the preview stays unblurred until a blur task runs.
     */
    public void applyEffects() {
        Bitmap saturated;
        int hue;
        if (this.selectedLayer == 0) {
            this.hueLayer0 = this.hueBar.getProgress();
            int progress = this.saturationBar.getProgress();
            this.saturationLayer0 = progress;
            saturated = adjustSaturation(this.layerBitmaps[0], ((float) progress) / 256.0f);
            hue = this.hueLayer0;
        } else if (this.selectedLayer == 1) {
            this.hueLayer1 = this.hueBar.getProgress();
            int progress2 = this.saturationBar.getProgress();
            this.saturationLayer1 = progress2;
            saturated = adjustSaturation(this.layerBitmaps[1], ((float) progress2) / 256.0f);
            hue = this.hueLayer1;
        } else if (this.selectedLayer == 2) {
            this.hueLayer2 = this.hueBar.getProgress();
            int progress3 = this.saturationBar.getProgress();
            this.saturationLayer2 = progress3;
            saturated = adjustSaturation(this.layerBitmaps[2], ((float) progress3) / 256.0f);
            hue = this.hueLayer2;
        } else if (this.selectedLayer == 3) {
            this.hueLayer3 = this.hueBar.getProgress();
            int progress4 = this.saturationBar.getProgress();
            this.saturationLayer3 = progress4;
            saturated = adjustSaturation(this.layerBitmaps[3], ((float) progress4) / 256.0f);
            hue = this.hueLayer3;
        } else {
            return;
        }
        // The int hue is widened to float degrees. The result also becomes the input for the next
        // BlurPreviewTask.
        this.processedBitmap = adjustHue(saturated, hue);
        this.previewImage.setImageBitmap(this.processedBitmap);
    }

    /**
     * Depends on the dialog views assigned in the more_settings branch of onClick. It is only
     * called from that branch and from the clicks of those dialog buttons, which exist only after
     * the dialog is built.
     */
    public final void refreshButtonIcons() {
        // rollUp defaults to 1, the middle option. Stored values outside 0 to 2 match no case and
        // leave the icons as they were.
        switch (getSharedPreferences("Settings", 0).getInt("rollUp", 1)) {
            case 0:
                this.rollUpStartButton.setImageResource(R.drawable.ic_menu_west_black_24dp);
                this.rollUpMiddleButton.setImageResource(R.drawable.ic_vertical_align_center_black_24dp);
                this.rollUpEndButton.setImageResource(R.drawable.ic_menu_east);
                break;
            case 1:
                this.rollUpStartButton.setImageResource(R.drawable.ic_menu_west);
                this.rollUpMiddleButton.setImageResource(R.drawable.ic_menu_center_black_24dp);
                this.rollUpEndButton.setImageResource(R.drawable.ic_menu_east);
                break;
            case 2:
                this.rollUpStartButton.setImageResource(R.drawable.ic_menu_west);
                this.rollUpMiddleButton.setImageResource(R.drawable.ic_vertical_align_center_black_24dp);
                this.rollUpEndButton.setImageResource(R.drawable.ic_mode_east_black_24dp);
                break;
        }
        switch (getSharedPreferences("Settings", 0).getInt("rollSide", 1)) {
            case 0:
                this.rollSideStartButton.setImageResource(R.drawable.ic_menu_west_black_24dp);
                this.rollSideMiddleButton.setImageResource(R.drawable.ic_vertical_align_center_black_24dp);
                this.rollSideEndButton.setImageResource(R.drawable.ic_menu_east);
                break;
            case 1:
                this.rollSideStartButton.setImageResource(R.drawable.ic_menu_west);
                this.rollSideMiddleButton.setImageResource(R.drawable.ic_menu_center_black_24dp);
                this.rollSideEndButton.setImageResource(R.drawable.ic_menu_east);
                break;
            case 2:
                this.rollSideStartButton.setImageResource(R.drawable.ic_menu_west);
                this.rollSideMiddleButton.setImageResource(R.drawable.ic_vertical_align_center_black_24dp);
                this.rollSideEndButton.setImageResource(R.drawable.ic_mode_east_black_24dp);
                break;
        }
        // A layerSpeed of 0 shows the outline lens and rewind icons; any other value, including
        // the default 1, shows the filled lens and fast-forward icons.
        if (getSharedPreferences("Settings", 0).getInt("layerSpeed", 1) == 0) {
            this.layerSpeedSwitch.setImageResource(R.drawable.ic_lens_black_24dp);
            this.layerSpeedButton.setImageResource(R.drawable.ic_fast_rewind_black_24dp);
        } else {
            this.layerSpeedSwitch.setImageResource(R.drawable.ic_lens_filled_24dp);
            this.layerSpeedButton.setImageResource(R.drawable.ic_fast_forward_black_24dp);
        }
        // Only a stored 1 shows the checked box; 0 or any other value shows the empty box.
        // invertSide below follows the same rule.
        Drawable drawable = getSharedPreferences("Settings", 0).getInt("invertUp", 0) == 1 ? getResources().getDrawable(R.drawable.ic_check_box_black_24dp) : getResources().getDrawable(R.drawable.ic_check_box_outline_blank_black_24dp);
        this.invertUpTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        Drawable drawable2 = getSharedPreferences("Settings", 0).getInt("invertSide", 0) == 1 ? getResources().getDrawable(R.drawable.ic_check_box_black_24dp) : getResources().getDrawable(R.drawable.ic_check_box_outline_blank_black_24dp);
        this.invertSideTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable2, null);
    }

    @Override
    public void onBackPressed() {
        // Back first closes whichever panel openPanel records, together with the dimming view. It
        // finishes the activity only when no panel is open.
        int i = this.openPanel;
        if (i == 0) {
            this.openPanel = -1;
            findViewById(R.id.main_dark_back).setVisibility(View.GONE);
            findViewById(R.id.layout_panel_a).setVisibility(View.GONE);
        } else if (i != 1) {
            finish();
        } else {
            this.openPanel = -1;
            findViewById(R.id.main_dark_back).setVisibility(View.GONE);
            findViewById(R.id.layout_panel_b).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        SharedPreferences.Editor edit;
        int id = view.getId();
        switch (id) {
            // The guard compares against the number of loaded layers: with 2 layers, layer_2 and
            // layer_3 only show the toast. The same pattern repeats for layers 1 to 3.
            case R.id.layer_0:
                if (this.layerBitmaps.length < 1) {
                    Toast.makeText(this, "No Layer available", Toast.LENGTH_SHORT).show();
                    return;
                }
                resetLayerButtons();
                findViewById(R.id.layer_0).setBackgroundResource(R.drawable.ic_looks_one_black_24dp);
                // Shows the raw layer at once. updateSeekBars then restores this layer's bar
                // values and starts FilterPreviewTask, which replaces the preview with the
                // processed version.
                this.previewImage.setImageBitmap(this.layerBitmaps[0]);
                this.selectedLayer = 0;
                updateSeekBars();
                return;
            // Tapping the dimming view behind an open panel behaves like the back key.
            case R.id.main_dark_back:
                onBackPressed();
                return;
            case R.id.wallpaper_save:
                new SaveWallpaperTask().execute(new Void[0]);
                return;
            case R.id.layer_advanvancewindow:
                // Toggles panel a: opening it also hides panel b so only one panel is visible at a
                // time. Closing it resets openPanel to -1 even though it was set to 0 just before.
                this.openPanel = 0;
                if (findViewById(R.id.layout_panel_a).getVisibility() == View.GONE) {
                    findViewById(R.id.layout_panel_b).setVisibility(View.GONE);
                    findViewById(R.id.main_dark_back).setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_panel_a).setVisibility(View.VISIBLE);
                    return;
                }
                findViewById(R.id.layout_panel_b).setVisibility(View.GONE);
                findViewById(R.id.main_dark_back).setVisibility(View.GONE);
                findViewById(R.id.layout_panel_a).setVisibility(View.GONE);
                this.openPanel = -1;
                return;
            case R.id.layer_adjustwindow:
                // Mirror of the panel-a toggle for panel b, with openPanel set to 1 while it is
                // open.
                this.openPanel = 1;
                if (findViewById(R.id.layout_panel_b).getVisibility() == View.GONE) {
                    findViewById(R.id.layout_panel_a).setVisibility(View.GONE);
                    findViewById(R.id.main_dark_back).setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_panel_b).setVisibility(View.VISIBLE);
                    return;
                }
                findViewById(R.id.layout_panel_a).setVisibility(View.GONE);
                findViewById(R.id.main_dark_back).setVisibility(View.GONE);
                findViewById(R.id.layout_panel_b).setVisibility(View.GONE);
                this.openPanel = -1;
                return;
            case R.id.more_settings: {
                final Dialog dialog = new Dialog(this);
                // Feature 1 is Window.FEATURE_NO_TITLE, so the dialog shows no title bar.
                dialog.requestWindowFeature(1);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transBlack)));
                dialog.setCancelable(true);
                View inflate = getLayoutInflater().inflate(R.layout.wallpaper_advanced_settings_dialog, null, false);
                dialog.setContentView(inflate);
                ((ImageView) inflate.findViewById(R.id.customize_parallax_let_back_dialog)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                // Each time the dialog opens, it inflates fresh views and reassigns these fields,
                // so refreshButtonIcons always updates the most recent dialog.
                this.rollSideStartButton = (ImageButton) inflate.findViewById(R.id.roll_side_start);
                this.rollSideStartButton.setOnClickListener(this);
                this.rollSideMiddleButton = (ImageButton) inflate.findViewById(R.id.roll_side_middle);
                this.rollSideMiddleButton.setOnClickListener(this);
                this.rollSideEndButton = (ImageButton) inflate.findViewById(R.id.roll_side_end);
                this.rollSideEndButton.setOnClickListener(this);
                this.rollUpStartButton = (ImageButton) inflate.findViewById(R.id.roll_up_start);
                this.rollUpStartButton.setOnClickListener(this);
                this.rollUpMiddleButton = (ImageButton) inflate.findViewById(R.id.roll_up_middle);
                this.rollUpMiddleButton.setOnClickListener(this);
                this.rollUpEndButton = (ImageButton) inflate.findViewById(R.id.roll_up_end);
                this.rollUpEndButton.setOnClickListener(this);
                this.layerSpeedButton = (ImageButton) inflate.findViewById(R.id.layerspeed);
                this.layerSpeedButton.setOnClickListener(this);
                this.layerSpeedSwitch = (ImageButton) inflate.findViewById(R.id.layerspeed_switch);
                this.layerSpeedSwitch.setOnClickListener(this);
                this.invertSideTitle = (LEDTextViewMainTitle) inflate.findViewById(R.id.invert_side);
                this.invertSideTitle.setOnClickListener(this);
                this.invertUpTitle = (LEDTextViewMainTitle) inflate.findViewById(R.id.invert_up);
                this.invertUpTitle.setOnClickListener(this);
                refreshButtonIcons();
                dialog.show();
                return;
            }
            case R.id.layer_1:
                if (this.layerBitmaps.length < 2) {
                    Toast.makeText(this, "No Layer available", Toast.LENGTH_SHORT).show();
                    return;
                }
                resetLayerButtons();
                findViewById(R.id.layer_1).setBackgroundResource(R.drawable.ic_looks_two_black_24dp);
                this.previewImage.setImageBitmap(this.layerBitmaps[1]);
                this.selectedLayer = 1;
                updateSeekBars();
                return;
            case R.id.layer_2:
                if (this.layerBitmaps.length < 3) {
                    Toast.makeText(this, "No Layer available", Toast.LENGTH_SHORT).show();
                    return;
                }
                resetLayerButtons();
                findViewById(R.id.layer_2).setBackgroundResource(R.drawable.ic_looks_3_black_24dp);
                this.previewImage.setImageBitmap(this.layerBitmaps[2]);
                this.selectedLayer = 2;
                updateSeekBars();
                return;
            case R.id.layer_3:
                if (this.layerBitmaps.length < 4) {
                    Toast.makeText(this, "No Layer available", Toast.LENGTH_SHORT).show();
                    return;
                }
                resetLayerButtons();
                findViewById(R.id.layer_3).setBackgroundResource(R.drawable.ic_looks_4_black_24dp);
                this.previewImage.setImageBitmap(this.layerBitmaps[3]);
                this.selectedLayer = 3;
                updateSeekBars();
                return;
            // Each settings case only builds an editor and breaks. The shared apply and icon
            // refresh run after the switch, while the default case returns so that other ids never
            // touch the preferences.
            case R.id.layerspeed:
                edit = getSharedPreferences("Settings", 0).edit().putInt("layerSpeed", 1);
                break;
            case R.id.layerspeed_switch:
                edit = getSharedPreferences("Settings", 0).edit().putInt("layerSpeed", 0);
                break;
            case R.id.roll_side_end:
                edit = getSharedPreferences("Settings", 0).edit().putInt("rollSide", 2);
                break;
            case R.id.roll_side_middle:
                edit = getSharedPreferences("Settings", 0).edit().putInt("rollSide", 1);
                break;
            case R.id.roll_side_start:
                edit = getSharedPreferences("Settings", 0).edit().putInt("rollSide", 0);
                break;
            case R.id.roll_up_end:
                edit = getSharedPreferences("Settings", 0).edit().putInt("rollUp", 2);
                break;
            case R.id.roll_up_middle:
                edit = getSharedPreferences("Settings", 0).edit().putInt("rollUp", 1);
                break;
            case R.id.roll_up_start:
                edit = getSharedPreferences("Settings", 0).edit().putInt("rollUp", 0);
                break;
            case R.id.invert_side:
                // Toggles between 0 and 1. Any stored value other than 1 becomes 1, and invert_up
                // below works the same way.
                if (getSharedPreferences("Settings", 0).getInt("invertSide", 0) == 1) {
                    edit = getSharedPreferences("Settings", 0).edit().putInt("invertSide", 0);
                } else {
                    edit = getSharedPreferences("Settings", 0).edit().putInt("invertSide", 1);
                }
                break;
            case R.id.invert_up:
                if (getSharedPreferences("Settings", 0).getInt("invertUp", 0) == 1) {
                    edit = getSharedPreferences("Settings", 0).edit().putInt("invertUp", 0);
                } else {
                    edit = getSharedPreferences("Settings", 0).edit().putInt("invertUp", 1);
                }
                break;
            default:
                return;
        }
        edit.apply();
        refreshButtonIcons();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // On API 26 the orientation is left unspecified (-1); every other version is locked to
        // portrait (1).
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(-1);
        } else {
            setRequestedOrientation(1);
        }
        setContentView(R.layout.activity_customize_parallax);
        ((ImageView) findViewById(R.id.customize_parallax_let_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LEDCustomizeParallaxWallActivity.this.onBackPressed();
            }
        });
        // Reads the folder name and data path from this file. The whole setup below runs inside a
        // try block, so any failure ends the activity with a toast.
        this.prefs = getSharedPreferences(PrefsProvider.getPreferencesName(this), 0);
        try {
            this.previewImage = (ImageView) findViewById(R.id.preview_image);
            findViewById(R.id.layer_0).setOnClickListener(this);
            findViewById(R.id.layer_1).setOnClickListener(this);
            findViewById(R.id.layer_2).setOnClickListener(this);
            findViewById(R.id.layer_3).setOnClickListener(this);
            findViewById(R.id.layer_adjustwindow).setOnClickListener(this);
            findViewById(R.id.layer_advanvancewindow).setOnClickListener(this);
            findViewById(R.id.more_settings).setOnClickListener(this);
            findViewById(R.id.main_dark_back).setOnClickListener(this);
            findViewById(R.id.wallpaper_save).setOnClickListener(this);
            this.folderName = this.prefs.getString("wallPfolder", "");
            StringBuilder sb = new StringBuilder();
            sb.append(this.prefs.getString("GfxWallpaperDataPath", null));
            sb.append("/");
            sb.append(this.folderName);
            File file = new File(sb.toString());
            // The array length is the number of entries in the folder minus one. With 4 entries,
            // for example, three bitmaps are loaded by fixed names: bg.png, layer_1.png and
            // layer_2.png. BitmapFactory.decodeFile returns null for a name that cannot be
            // decoded.
            this.layerBitmaps = new Bitmap[(file.list().length - 1)];
            for (int i = 0; i < this.layerBitmaps.length; i++) {
                if (i == 0) {
                    Bitmap[] bitmapArr = this.layerBitmaps;
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(file.getAbsolutePath());
                    sb2.append("/bg.png");
                    bitmapArr[i] = BitmapFactory.decodeFile(sb2.toString());
                } else {
                    Bitmap[] bitmapArr2 = this.layerBitmaps;
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append(file.getAbsolutePath());
                    sb3.append("/layer_");
                    sb3.append(i);
                    sb3.append(".png");
                    bitmapArr2[i] = BitmapFactory.decodeFile(sb3.toString());
                }
            }
            this.previewImage.setImageBitmap(this.layerBitmaps[0]);
            this.hueBar = (SeekBar) findViewById(R.id.hue_seekbar);
            // Reacts only when the change comes from the user. The setProgress calls in
            // updateSeekBars therefore do not overwrite stored values or trigger applyEffects.
            this.hueBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                    if (z) {
                        LEDCustomizeParallaxWallActivity.this.applyEffects();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            this.saturationBar = (SeekBar) findViewById(R.id.saturation_seekbar);
            this.saturationBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                    if (z) {
                        LEDCustomizeParallaxWallActivity.this.applyEffects();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            this.blurBar = (SeekBar) findViewById(R.id.blur_seekbar);
            // Dragging only records the radius for the selected layer. The costly blur runs once
            // the finger lifts, in onStopTrackingTouch.
            this.blurBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                    if (z) {
                        if (LEDCustomizeParallaxWallActivity.this.selectedLayer == 0) {
                            LEDCustomizeParallaxWallActivity lEDCustomizeParallaxWallActivity = LEDCustomizeParallaxWallActivity.this;
                            lEDCustomizeParallaxWallActivity.blurLayer0 = lEDCustomizeParallaxWallActivity.blurBar.getProgress();
                        } else if (LEDCustomizeParallaxWallActivity.this.selectedLayer == 1) {
                            LEDCustomizeParallaxWallActivity lEDCustomizeParallaxWallActivity2 = LEDCustomizeParallaxWallActivity.this;
                            lEDCustomizeParallaxWallActivity2.blurLayer1 = lEDCustomizeParallaxWallActivity2.blurBar.getProgress();
                        } else if (LEDCustomizeParallaxWallActivity.this.selectedLayer == 2) {
                            LEDCustomizeParallaxWallActivity lEDCustomizeParallaxWallActivity3 = LEDCustomizeParallaxWallActivity.this;
                            lEDCustomizeParallaxWallActivity3.blurLayer2 = lEDCustomizeParallaxWallActivity3.blurBar.getProgress();
                        } else if (LEDCustomizeParallaxWallActivity.this.selectedLayer == 3) {
                            LEDCustomizeParallaxWallActivity lEDCustomizeParallaxWallActivity4 = LEDCustomizeParallaxWallActivity.this;
                            lEDCustomizeParallaxWallActivity4.blurLayer3 = lEDCustomizeParallaxWallActivity4.blurBar.getProgress();
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Blurs processedBitmap with the final bar value, so this relies on an earlier
                    // FilterPreviewTask or applyEffects having set processedBitmap.
                    new BlurPreviewTask().execute(new Void[0]);
                }
            });
            updateSeekBars();
        } catch (Exception e) {
            getApplicationContext();
            int value = AppConstants.screenWidth;
            Toast.makeText(this, "No Layer available", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Sets all four layer buttons to their "dual" drawables; onClick then gives only the chosen
     * layer its highlighted drawable.
     */
    public void resetLayerButtons() {
        findViewById(R.id.layer_0).setBackgroundResource(R.drawable.ic_looks_one_black_24dp_dual);
        findViewById(R.id.layer_1).setBackgroundResource(R.drawable.ic_looks_two_black_24dp_dual);
        findViewById(R.id.layer_2).setBackgroundResource(R.drawable.ic_looks_3_black_24dp_dual);
        findViewById(R.id.layer_3).setBackgroundResource(R.drawable.ic_looks_4_black_24dp_dual);
    }

    /**
     * setProgress here counts as a non-user change, so the listeners store nothing. The
     * FilterPreviewTask started at the end rebuilds the preview from the original layer using all
     * three values.
     */
    public void updateSeekBars() {
        int i = this.selectedLayer;
        if (i == 0) {
            this.blurBar.setProgress(this.blurLayer0);
            this.hueBar.setProgress(this.hueLayer0);
            this.saturationBar.setProgress(this.saturationLayer0);
        } else if (i == 1) {
            this.blurBar.setProgress(this.blurLayer1);
            this.hueBar.setProgress(this.hueLayer1);
            this.saturationBar.setProgress(this.saturationLayer1);
        } else if (i == 2) {
            this.blurBar.setProgress(this.blurLayer2);
            this.hueBar.setProgress(this.hueLayer2);
            this.saturationBar.setProgress(this.saturationLayer2);
        } else if (i == 3) {
            this.blurBar.setProgress(this.blurLayer3);
            this.hueBar.setProgress(this.hueLayer3);
            this.saturationBar.setProgress(this.saturationLayer3);
        }
        new FilterPreviewTask().execute(new Void[0]);
    }

    /**
     * Blur-only preview: it reuses the colour-adjusted processedBitmap and blurs it with the
     * current blur bar value at a scale of 1.0.
     */
    public class BlurPreviewTask extends AsyncTask<Void, Void, Bitmap> {
        public BlurPreviewTask() {
        }

        @Override
        public Bitmap doInBackground(Void... voids) {
            LEDCustomizeParallaxWallActivity lEDCustomizeParallaxWallActivity = LEDCustomizeParallaxWallActivity.this;
            // processedBitmap is read when the background work starts, so it uses whichever colour
            // result was stored most recently.
            return lEDCustomizeParallaxWallActivity.applyBlur(lEDCustomizeParallaxWallActivity.processedBitmap, 1.0f, LEDCustomizeParallaxWallActivity.this.blurBar.getProgress());
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            ProgressDialog progressDialog = LEDCustomizeParallaxWallActivity.this.progressDialog;
            if (progressDialog != null && progressDialog.isShowing()) {
                LEDCustomizeParallaxWallActivity.this.progressDialog.dismiss();
            }
            // Runs on the UI thread: it closes the progress dialog, if showing, and displays the
            // blurred bitmap.
            LEDCustomizeParallaxWallActivity.this.previewImage.setImageBitmap(bitmap);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            LEDCustomizeParallaxWallActivity lEDCustomizeParallaxWallActivity = LEDCustomizeParallaxWallActivity.this;
            // Each run creates a new progress dialog and stores it in the shared field, replacing
            // the reference to any earlier one.
            lEDCustomizeParallaxWallActivity.progressDialog = new ProgressDialog(lEDCustomizeParallaxWallActivity);
            LEDCustomizeParallaxWallActivity.this.progressDialog.setMessage("Processing Blur... ");
            LEDCustomizeParallaxWallActivity.this.progressDialog.show();
        }
    }

    /**
     * Full preview rebuild for the selected layer, started by updateSeekBars whenever the layer
     * changes and at the end of onCreate.
     */
    public class FilterPreviewTask extends AsyncTask<Void, Void, Bitmap> {
        public FilterPreviewTask() {
        }

        /**
         * Same order as SaveWallpaperTask: saturation, then hue, then blur at scale 1.0. The
         * result before blur becomes processedBitmap.
         */
        @Override
        public Bitmap doInBackground(Void... voids) {
            Bitmap bitmap;
            if (LEDCustomizeParallaxWallActivity.this.selectedLayer == 0) {
                bitmap = LEDCustomizeParallaxWallActivity.this.layerBitmaps[0];
            } else if (LEDCustomizeParallaxWallActivity.this.selectedLayer == 1) {
                bitmap = LEDCustomizeParallaxWallActivity.this.layerBitmaps[1];
            } else if (LEDCustomizeParallaxWallActivity.this.selectedLayer == 2) {
                bitmap = LEDCustomizeParallaxWallActivity.this.layerBitmaps[2];
            } else {
                bitmap = LEDCustomizeParallaxWallActivity.this.selectedLayer == 3 ? LEDCustomizeParallaxWallActivity.this.layerBitmaps[3] : null;
            }
            LEDCustomizeParallaxWallActivity lEDCustomizeParallaxWallActivity = LEDCustomizeParallaxWallActivity.this;
            // The bar values are read on the worker thread; saturation is the progress divided by
            // 256, and hue is the progress in degrees.
            Bitmap adjusted = lEDCustomizeParallaxWallActivity.adjustHue(lEDCustomizeParallaxWallActivity.adjustSaturation(bitmap, ((float) lEDCustomizeParallaxWallActivity.saturationBar.getProgress()) / 256.0f), (float) LEDCustomizeParallaxWallActivity.this.hueBar.getProgress());
            LEDCustomizeParallaxWallActivity.this.processedBitmap = adjusted;
            Bitmap applyBlur = lEDCustomizeParallaxWallActivity.applyBlur(adjusted, 1.0f, LEDCustomizeParallaxWallActivity.this.blurBar.getProgress());
            return applyBlur;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            ProgressDialog progressDialog = LEDCustomizeParallaxWallActivity.this.progressDialog;
            if (progressDialog != null && progressDialog.isShowing()) {
                LEDCustomizeParallaxWallActivity.this.progressDialog.dismiss();
            }
            // Closes the shared progress dialog and shows the blurred result; processedBitmap
            // keeps the unblurred version.
            LEDCustomizeParallaxWallActivity.this.previewImage.setImageBitmap(bitmap);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            LEDCustomizeParallaxWallActivity lEDCustomizeParallaxWallActivity = LEDCustomizeParallaxWallActivity.this;
            lEDCustomizeParallaxWallActivity.progressDialog = new ProgressDialog(lEDCustomizeParallaxWallActivity);
            LEDCustomizeParallaxWallActivity.this.progressDialog.setMessage("Processing ");
            LEDCustomizeParallaxWallActivity.this.progressDialog.show();
        }
    }

    /**
     * Saves every loaded layer with its stored settings and then schedules a runnable after a
     * delay.
     */
    public class SaveWallpaperTask extends AsyncTask<Void, Void, String> {
        /**
         * Lets ApplyLiveWallpaperRunnable reach the owning activity.
         */
        final LEDCustomizeParallaxWallActivity activity = LEDCustomizeParallaxWallActivity.this;

        @Override
        public String doInBackground(Void... voids) {
            String path = "";
            LEDCustomizeParallaxWallActivity activity = LEDCustomizeParallaxWallActivity.this;
            // Uses each layer's stored fields rather than the bars, so layers the user never
            // selected keep their defaults: saturation 256, hue 0 and blur 0.
            for (int i = 0; i < activity.layerBitmaps.length; i++) {
                Bitmap bitmap = null;
                if (i == 0) {
                    bitmap = activity.applyBlur(activity.adjustHue(activity.adjustSaturation(activity.layerBitmaps[0], ((float) activity.saturationLayer0) / 256.0f), activity.hueLayer0), 1.0f, activity.blurLayer0);
                } else if (i == 1) {
                    bitmap = activity.applyBlur(activity.adjustHue(activity.adjustSaturation(activity.layerBitmaps[1], ((float) activity.saturationLayer1) / 256.0f), activity.hueLayer1), 1.0f, activity.blurLayer1);
                } else if (i == 2) {
                    bitmap = activity.applyBlur(activity.adjustHue(activity.adjustSaturation(activity.layerBitmaps[2], ((float) activity.saturationLayer2) / 256.0f), activity.hueLayer2), 1.0f, activity.blurLayer2);
                } else if (i == 3) {
                    bitmap = activity.applyBlur(activity.adjustHue(activity.adjustSaturation(activity.layerBitmaps[3], ((float) activity.saturationLayer3) / 256.0f), activity.hueLayer3), 1.0f, activity.blurLayer3);
                }
                // Layer i goes to MyBitmap_i.png in the app's external files directory, replacing
                // any file of that name. path ends up as that directory, or stays "" when there
                // are no layers; null is returned when a layer cannot be written.
                String fileName = "MyBitmap_" + i + ".png";
                // getExternalFilesDir receives the data directory's absolute path as its type, and
                // the resulting folder is recomputed on every pass of the loop.
                path = activity.getExternalFilesDir(Environment.getDataDirectory().getAbsolutePath()).getAbsolutePath();
                File file = new File(path + File.separator + fileName);
                // try-with-resources closes the stream whether or not compress succeeds. PNG
                // ignores the quality value of 100.
                try (FileOutputStream stream = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                } catch (Exception e) {
                    // On failure, the bitmap being written is recycled. It was created by the
                    // effect chain, so the source layers stay usable. Returning null stops the
                    // loop and skips any remaining layers.
                    bitmap.recycle();
                    Log.e("SAVE_IMAGE", e.getMessage(), e);
                    return null;
                }
            }
            return path;
        }

        @Override
        public void onPostExecute(String str) {
            ProgressDialog progressDialog = LEDCustomizeParallaxWallActivity.this.progressDialog;
            if (progressDialog != null && progressDialog.isShowing()) {
                LEDCustomizeParallaxWallActivity.this.progressDialog.dismiss();
            }
            // null means a layer could not be written. An empty string means no layers were
            // processed and is not stored; any other value is saved under "Path" in prefs.
            if (str == null) {
                Toast.makeText(LEDCustomizeParallaxWallActivity.this, "Could not save wallpaper", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!str.equalsIgnoreCase("")) {
                LEDCustomizeParallaxWallActivity.this.prefs.edit().putString("Path", str).apply();
            }
            Runtime.getRuntime().gc();
            // onPostExecute runs on the main thread, so this Handler posts to the main looper. The
            // runnable receives this task and runs after 1000 ms.
            new Handler().postDelayed(new ApplyLiveWallpaperRunnable(this), 1000L);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            LEDCustomizeParallaxWallActivity lEDCustomizeParallaxWallActivity = LEDCustomizeParallaxWallActivity.this;
            // This dialog is built with the AppTheme style, unlike the two preview tasks, which
            // use the default theme.
            lEDCustomizeParallaxWallActivity.progressDialog = new ProgressDialog(lEDCustomizeParallaxWallActivity, R.style.AppTheme);
            LEDCustomizeParallaxWallActivity.this.progressDialog.setMessage("Preparing wallpaper...");
            LEDCustomizeParallaxWallActivity.this.progressDialog.show();
        }
    }
}
