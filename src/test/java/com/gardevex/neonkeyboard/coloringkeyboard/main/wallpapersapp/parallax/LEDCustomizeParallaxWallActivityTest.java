/*
 * Runs the parallax customiser and the parallax wallpaper service with native graphics, so images
 * really decode and pixels can be read. The test writes solid-colour PNGs for a background, one
 * layer and a preview into the folder named by wallPfolder. It opens the customiser, desaturates
 * through the slider and saves. It then checks the live-wallpaper intent and the saved layer file.
 * Finally it builds the service engine and draws into a recording canvas to check layer order and
 * placement at full tilt.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.parallax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.widget.SeekBar;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.service.LEDMyWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import prefs.PrefsProvider;
import utils.NetworkUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LEDCustomizeParallaxWallActivityTest {

    /**
     * Polls for up to 10 seconds, sleeping 20 ms and advancing the main looper 100 ms per pass; on
     * timeout the following assertion reports the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void writePng(File file, int color) throws Exception {
        // A 40x80 bitmap filled with one colour, so any pixel shows which file it came from.
        Bitmap bitmap = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless; the quality of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void savedLayersBecomeTheParallaxWallpaperThatTheServiceDraws() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PrefsProvider.getPreferences(app);
        NetworkUtils.initialize(app, prefs);
        File folder = new File(prefs.getString("GfxWallpaperDataPath", null), "city");
        folder.mkdirs();
        writePng(new File(folder, "bg.png"), Color.RED);
        writePng(new File(folder, "layer_1.png"), Color.BLUE);
        // This file holds PNG bytes under a .jpg name. The count of two layers below shows it is
        // not taken as a layer.
        writePng(new File(folder, "city.jpg"), Color.GRAY);
        prefs.edit().putString("wallPfolder", "city").commit();

        LEDCustomizeParallaxWallActivity activity = Robolectric.buildActivity(LEDCustomizeParallaxWallActivity.class).setup().get();
        assertEquals(2, activity.layerBitmaps.length);
        // The saved layers decode, so the screen binds its sliders: saturation dragged to 0 greys the layer.
        assertEquals(Color.RED, activity.layerBitmaps[0].getPixel(0, 0));
        // The processed bitmap is built off the main thread, so the slider is used only once it
        // exists.
        waitFor(() -> activity.processedBitmap != null);
        SeekBar saturation = activity.findViewById(R.id.saturation_seekbar);
        saturation.setProgress(0);
        // The listener is called directly with fromUser true, as a real drag would report it.
        shadowOf(saturation).getOnSeekBarChangeListener().onProgressChanged(saturation, 0, true);
        int grey = activity.processedBitmap.getPixel(0, 0);
        // Equal red, green and blue channels mean the pixel is grey.
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
        activity.findViewById(R.id.wallpaper_save).performClick();
        // Saving finishes off the main thread. The next started activity is the sign that it is
        // done.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent apply = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", apply.getAction());
        ComponentName component = apply.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT");
        assertEquals(LEDMyWallpaperService.class.getName(), component.getClassName());
        // The Path preference names the folder where the layers are written.
        assertTrue(new File(prefs.getString("Path", ""), "MyBitmap_1.png").isFile());

        LEDMyWallpaperService service = Robolectric.buildService(LEDMyWallpaperService.class).create().get();
        LEDMyWallpaperService.ParallaxEngine engine = (LEDMyWallpaperService.ParallaxEngine) service.onCreateEngine();
        // onCreate loads the saved layers into engine.layers.
        engine.onCreate(engine.getSurfaceHolder());
        assertEquals(2, engine.layers.size());
        // Tilted fully to one side: both layers cover the screen, the nearer one shifted further.
        engine.tiltSide = 9.81f;
        List<Bitmap> drawn = new ArrayList<>();
        List<RectF> places = new ArrayList<>();
        // This canvas records each bitmap and destination rectangle instead of drawing, so order
        // and placement can be checked. Only this drawBitmap overload is captured.
        Canvas screen = new Canvas(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
                drawn.add(bitmap);
                places.add(dst);
            }
        };
        engine.drawLayers(screen);
        // List equality checks that the same bitmaps were drawn in the engine's layer order.
        assertEquals(engine.layers, drawn);
        for (RectF place : places) {
            // Each rectangle must cover the whole 100x200 screen, so no edge shows while shifted.
            assertTrue(place.left <= 0 && place.top <= 0 && place.right >= 100 && place.bottom >= 200);
        }
        // Same-sized layers rest at the same place, so the nearer one has moved further.
        assertEquals(places.get(0).width(), places.get(1).width(), 0.01f);
        assertTrue(places.get(1).left > places.get(0).left);
    }
}
