/*
 * Runs the fonts screen against a local ContentServer whose address is stored as BASE_URL.
 * startFontsScreen builds fresh storage paths, config and font manager and empties the DiyItems
 * cache before opening the activity and waiting for its adapter. Cells are created and bound
 * directly through the adapter rather than through layout, and a click on a cell's container
 * starts the choice. The first test checks download, persistence and switching back to the default
 * font. The second checks that a boolean stored under FontFullAds1 is replaced by the string "adx"
 * while the download still completes.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.fontsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.fonts.FontListAdapter;
import config.AppConfig;
import font.FontManager;
import prefs.PrefsProvider;
import server.ContentServer;
import storage.StoragePaths;
import tabs.DiyItems;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LEDFontsActivityTest {

    /**
     * Polls for up to 10 seconds, alternating a 20 ms real sleep with 100 ms of main-looper time.
     * It returns without failing on timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Opens the fonts screen on fresh settings and waits for the server's list. */
    private static LEDFontsActivity startFontsScreen(Application app) throws Exception {
        // The StoragePaths instance is not kept; StoragePaths.getFontsDir() is read statically
        // later in the test.
        new StoragePaths(app);
        AppConfig.instance = new AppConfig(app);
        FontManager.instance = new FontManager(app);
        // The private static cache field is set to null through reflection, so a list cached by an
        // earlier test is not reused.
        Field cache = DiyItems.class.getDeclaredField("cache");
        cache.setAccessible(true);
        cache.set(null, null);

        LEDFontsActivity activity = Robolectric.buildActivity(LEDFontsActivity.class).setup().get();
        // The adapter is only assigned once the server's list has arrived, so null means not
        // loaded yet.
        waitFor(() -> activity.adapter != null);
        return activity;
    }

    @Test
    public void choosingAFontDownloadsItAndTheKeyboardFontManagerReadsItBack() throws Exception {
        ContentServer server = new ContentServer(Paths.get("stubs/server/data"), "/Datatmp/");
        server.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            PrefsProvider.get(app).edit().putString("BASE_URL", server.baseUrl()).commit();
            LEDFontsActivity activity = startFontsScreen(app);
            // The server lists two fonts: position 0 is the default font and position 1 is
            // Sans.ttf.
            assertEquals(2, activity.adapter.getItemCount());

            FontListAdapter.FontViewHolder cell = (FontListAdapter.FontViewHolder) activity.adapter.onCreateViewHolder(activity.recyclerView, 0);
            activity.adapter.onBindViewHolder(cell, 1);
            cell.container.performClick();
            // The download runs off the main thread, so the test polls until the shared font
            // manager reports the new font.
            waitFor(() -> "Sans.ttf".equals(FontManager.getInstance().currentFont.name));

            assertTrue(new File(StoragePaths.getFontsDir(), "Sans.ttf").isFile());
            // The keyboard's font manager, made anew from the stored settings, has the chosen font.
            AppConfig.instance = new AppConfig(app);
            assertEquals("Sans.ttf", new FontManager(app).currentFont.name);

            // Choosing position 0 must switch the stored choice back, so a font manager built anew
            // reports the default font.
            activity.adapter.onBindViewHolder(cell, 0);
            cell.container.performClick();
            AppConfig.instance = new AppConfig(app);
            assertTrue(new FontManager(app).currentFont.isDefault());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aDownloadInTheThreeNetworkAdModeFollowsATwoNetworkModesFlag() throws Exception {
        ContentServer server = new ContentServer(Paths.get("stubs/server/data"), "/Datatmp/");
        server.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // the server's ad mode was "both" on an earlier run, which stored the flag as a boolean
            PrefsProvider.get(app).edit().putString("BASE_URL", server.baseUrl())
                    .putString("FontFull", "tripple").putBoolean("FontFullAds1", false).commit();
            LEDFontsActivity activity = startFontsScreen(app);
            FontListAdapter.FontViewHolder cell = (FontListAdapter.FontViewHolder) activity.adapter.onCreateViewHolder(activity.recyclerView, 0);
            activity.adapter.onBindViewHolder(cell, 1);
            cell.container.performClick();
            // getAll() returns the raw stored object. Calling getString here could throw while the
            // value is still the old Boolean, but "adx".equals(...) just stays false until the
            // value changes.
            waitFor(() -> "adx".equals(PrefsProvider.get(app).getAll().get("FontFullAds1")));

            // The stale flag must not stop the download itself.
            assertEquals("Sans.ttf", FontManager.getInstance().currentFont.name);
            assertEquals("adx", PrefsProvider.get(app).getString("FontFullAds1", ""));
        } finally {
            server.stop();
        }
    }
}
