/*
 * Exercises the wallpaper list screen against a local content server. Setup starts a fresh server,
 * points BASE_URL and mydownloadpath at it, and builds the activity. It then waits until the GIF
 * and standard adapters each hold one category, so every test begins with the feed loaded. The
 * tests read the parsed categories, download one item through the category grid, check that extra
 * time adds no duplicate categories, and check how a new launch rewrites the banner mode
 * preference.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.wallpaper.WallpaperAdapter;
import prefs.PrefsProvider;
import server.ContentServer;
import utils.NetworkUtils;
import wallpaper.download.WallItem;
import wallpaper.download.WallpaperAdapter2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LEDWallpaperActivityTest {
    private ContentServer server;
    private SharedPreferences prefs;
    private LEDWallpaperActivity activity;

    /**
     * Polls for up to 10 seconds, sleeping 20 ms and advancing the main looper 100 ms per pass. On
     * timeout it returns quietly and leaves the failure to the assertion after it.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Before
    public void openList() throws Exception {
        // A new server per test, started on a free port and stopped in stopServer.
        server = new ContentServer(Paths.get("stubs/server/data"), "/Datatmp/");
        server.start(0);
        Application app = RuntimeEnvironment.getApplication();
        prefs = PrefsProvider.getPreferences(app);
        // Both URLs are committed before initialisation and the activity build, so those steps
        // read the server's address.
        prefs.edit().putString("BASE_URL", server.baseUrl()).putString("mydownloadpath", server.baseUrl()).commit();
        NetworkUtils.initialize(app, prefs);
        activity = Robolectric.buildActivity(LEDWallpaperActivity.class).setup().get();
        waitFor(() -> activity.gifAdapter.categories.size() == 1 && activity.stdAdapter.categories.size() == 1);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void feedFillsTheLiveStaticAndThreeDLists() {
        assertEquals("Neon", activity.gifAdapter.categories.get(0).title);
        assertEquals(LEDWallPCategory.CategoryType.GIF, activity.gifAdapter.categories.get(0).type);
        LEDWallPCategory city = activity.stdAdapter.categories.get(0);
        assertEquals("City", city.title);
        // The City category holds two items. The second is still remote, and only its file name is
        // returned as its path.
        assertEquals(2, city.items.length);
        assertEquals("city2.png", city.getPath(1));
        assertTrue(city.getItem(1).remote);
        // The 3D category is read from the static standard list, not from an adapter.
        assertEquals("3D", LEDWallPCategory.getStdCategory(0).title);
        assertEquals("depth.zip", LEDWallPCategory.getStdCategory(0).getItem(0).fileName);
    }

    @Test
    public void downloadFromTheCategoryGridMakesTheItemLocal() throws Exception {
        WallpaperAdapter2 categories = activity.stdAdapter;
        RecyclerView.ViewHolder cell = categories.onCreateViewHolder(activity.stdRecycler, 0);
        categories.onBindViewHolder(cell, 0);
        cell.itemView.performClick();

        // Clicking the category cell fills innerAdapter with that category's wallpapers, so its
        // first row is bound and clicked next.
        WallpaperAdapter grid = categories.innerAdapter;
        WallpaperAdapter.WallpaperViewHolder wallpaper = (WallpaperAdapter.WallpaperViewHolder) grid.onCreateViewHolder(categories.recyclerView, 0);
        grid.onBindViewHolder(wallpaper, 0);
        wallpaper.itemLayout.performClick();
        WallItem item = LEDWallPCategory.getGifCategory(0).getItem(0);
        // The download ends when the item's remote flag turns false; item.path then points at the
        // local file.
        waitFor(() -> !item.remote);

        String dir = prefs.getString("WallaperDataPath", null);
        assertFalse(item.remote);
        assertEquals(dir + "/city1.png", item.path);
        // The local file must be the same length as the stub it was served from.
        assertEquals(new File("stubs/server/data/content/Wallpaper/PREMIUM/city1.png").length(), new File(item.path).length());
        // A second file, city1l.jpg, must also appear in the same folder.
        assertTrue(new File(dir, "city1l.jpg").isFile());
        // isStart is read with a default of true, so false proves the download path wrote it.
        assertFalse(prefs.getBoolean("isStart", true));
    }

    @Test
    public void eachCategoryIsListedOnce() {
        // Advancing two seconds runs any delayed reload; the category counts must stay at one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, activity.gifAdapter.categories.size());
        assertEquals(1, activity.stdAdapter.categories.size());
    }

    @Test
    public void threeNetworkBannerModeOpensAfterATwoNetworkMode() {
        prefs.edit().putString("WallBanner", "tripple").putBoolean("WallBannerAds", false).commit();
        Robolectric.buildActivity(LEDWallpaperActivity.class).setup();
        // WallBannerAds starts as a boolean. Reading it back with getString only works if the new
        // launch stored a string, "adx", under the same key.
        assertEquals("adx", prefs.getString("WallBannerAds", null));
    }
}
