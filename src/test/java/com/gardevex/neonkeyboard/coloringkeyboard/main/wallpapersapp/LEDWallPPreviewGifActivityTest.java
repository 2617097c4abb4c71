/*
 * Checks the animated wallpaper preview. Each test puts a single GIF category into the static
 * rateCategories list, opens the preview at section 0, position 0, and presses one button. The
 * first test copies a stub video into the wallpaper data folder and applies it. It checks the
 * live-wallpaper intent, the copied file and the saved id and speed, then builds the wallpaper
 * service and its engine to confirm the player is set to that file. The second test only checks
 * that the faster button raises the speed while the screen stays open.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.service.LEDWallPGIFWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import prefs.PrefsProvider;
import storage.StorageUtils;
import utils.NetworkUtils;
import wallpaper.download.WallItem;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LEDWallPPreviewGifActivityTest {

    @Test
    public void setVideoBecomesTheLiveWallpaperThatTheServicePlays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PrefsProvider.getPreferences(app);
        // Initialisation runs before WallaperDataPath is read, and the test needs that key to be
        // non-null by then to build the target file.
        NetworkUtils.initialize(app, prefs);
        File video = new File(prefs.getString("WallaperDataPath", null), "neon1.mp4");
        AppConstants.copyFile(new File("stubs/server/data/content/Wallpaper/PREMIUM/neon1.mp4"), video);
        // rateCategories is static, so assigning a fresh list fixes what section 0, position 0
        // resolves to, whatever an earlier test left there.
        LEDWallPCategory.rateCategories = new ArrayList<>(Collections.singletonList(new LEDWallPCategory("Neon",
                new WallItem[]{new WallItem(video.getPath(), true, false)}, "neon.png", LEDWallPCategory.CategoryType.GIF)));

        LEDWallPPreviewGifActivity preview = Robolectric.buildActivity(LEDWallPPreviewGifActivity.class,
                new Intent().putExtra("SECTION", 0).putExtra("POSITION", 0)).setup().get();
        preview.findViewById(R.id.gif_set_button).performClick();

        // The set button starts the apply screen for a result, so the intent is taken from the
        // for-result queue.
        Intent apply = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", apply.getAction());
        ComponentName component = apply.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT");
        assertEquals(LEDWallPGIFWallpaperService.class.getName(), component.getClassName());
        File wallpaper = StorageUtils.getGifWallpaperFile(app);
        // Equal lengths show the video was copied whole into the GIF wallpaper file.
        assertEquals(video.length(), wallpaper.length());
        assertEquals(video.getPath(), prefs.getString("GIF_ID", null));
        // With no speed change the saved speed is 1.0; the tolerance is 0 because 1.0 is exact in
        // float.
        assertEquals(1.0f, prefs.getFloat("GIF_SPEED", 0f), 0f);

        // The shadow player can only prepare a source that has media info registered. Here the
        // info gives a 2000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wallpaper.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        LEDWallPGIFWallpaperService service = Robolectric.buildService(LEDWallPGIFWallpaperService.class).create().get();
        LEDWallPGIFWallpaperService.VideoEngine engine = (LEDWallPGIFWallpaperService.VideoEngine) service.onCreateEngine();
        // The engine is driven in the system's order, surface first and then visible, before the
        // player's state is read.
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        ShadowMediaPlayer player = shadowOf(engine.player);
        assertEquals(DataSource.toDataSource(wallpaper.getAbsolutePath()), player.getDataSource());
        assertTrue(engine.player.isLooping());
        // A left volume of 0 means the wallpaper plays muted.
        assertEquals(0f, player.getLeftVolume(), 0f);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    @Test
    public void fasterSpeedsUpThePreviewWithoutClosingIt() {
        Application app = RuntimeEnvironment.getApplication();
        NetworkUtils.initialize(app, PrefsProvider.getPreferences(app));
        // This item is only a file name with nothing copied, which is enough because the test
        // touches only the speed control.
        LEDWallPCategory.rateCategories = new ArrayList<>(Collections.singletonList(new LEDWallPCategory("Neon",
                new WallItem[]{new WallItem("neon1.mp4", true, true)}, "neon.png", LEDWallPCategory.CategoryType.GIF)));

        LEDWallPPreviewGifActivity preview = Robolectric.buildActivity(LEDWallPPreviewGifActivity.class,
                new Intent().putExtra("SECTION", 0).putExtra("POSITION", 0)).setup().get();
        preview.findViewById(R.id.gif_faster).performClick();

        // One press takes the speed from 1.0 to 1.1. The 0.001 tolerance absorbs float rounding,
        // since 1.1 has no exact float value.
        assertEquals(1.1f, preview.speed, 0.001f);
        assertFalse(preview.isFinishing());
    }
}
