/*
 * Runs the LandeNor font screen against a local ContentServer whose address is stored as BASE_URL
 * before AppInitializer.init. The first test waits for the two-font list, checks that the picture
 * row got room to load, clicks the "Wide" row and waits for the download. It then re-initialises
 * and checks the stored glyph map and the hm_fancy setting. The second test opens the screen with
 * a boolean stored under the banner ads key and checks that the key ends up holding the string
 * "adx".
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.fancyfontapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import landenor.ui.AppInitializer;
import landenor.ui.FontDownloadAdapter;
import prefs.PrefsProvider;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LEDLandeNorDownloadActivityTest {

    /**
     * Polls for up to 10 seconds. Each round sleeps 20 ms of real time so background threads can
     * progress, then advances the main looper by 100 ms so posted callbacks run. On timeout it
     * returns without failing, leaving the next assertion to report the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void tappingAFontDownloadsItsGlyphsForTheKeyboard() throws Exception {
        ContentServer server = new ContentServer(Paths.get("stubs/server/data"), "/Datatmp/");
        // Port 0 lets the system pick a free port, and baseUrl() then reflects it.
        server.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // commit() writes synchronously, so the URL is stored before init and before the
            // activity is built.
            PrefsProvider.get(app).edit().putString("BASE_URL", server.baseUrl()).commit();
            AppInitializer.init(app);

            LEDLandeNorDownloadActivity activity = Robolectric.buildActivity(LEDLandeNorDownloadActivity.class).setup().get();
            waitFor(() -> activity.adapter.getCount() == 2);
            assertEquals("Wide", activity.fonts.get(1).name);
            // The list lays the picture row out at its own height, so the picture has room to load into.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Child 1 is the second list row; its tag holds the row's view holder.
            ImageView picture = ((FontDownloadAdapter.FontDownloadHolder) activity.listView.getChildAt(1).getTag()).downloadIcon;
            // A height greater than the top and bottom padding together means the image view was
            // given real space.
            assertTrue(picture.getHeight() > picture.getPaddingTop() + picture.getPaddingBottom());

            // A fresh row is built for position 1 with a throwaway parent, and its holder's row
            // view is clicked.
            View row = activity.adapter.getView(1, null, new FrameLayout(activity));
            ((FontDownloadAdapter.FontDownloadHolder) row.getTag()).row.performClick();
            waitFor(() -> AppInitializer.downloadedFonts.containsKey("Wide"));

            assertFalse(activity.progressDialog.isShowing());
            // The keyboard reads the stored maps back.
            AppInitializer.init(app);
            // The map is keyed by the character code of 'a' as an int.
            assertEquals("\uff41", AppInitializer.getFontMap(app, "Wide").get((int) 'a'));
            assertTrue(PrefsProvider.get(app).getString("hm_fancy", "").contains("Wide"));
        } finally {
            // The server is stopped in finally, so a failed assertion does not leave its port
            // open.
            server.stop();
        }
    }

    @Test
    public void theScreenOpensAfterTheBannerRotationModeChanged() {
        // An earlier "both" mode stored a boolean under the key that "tripple" reads as a name.
        Application app = RuntimeEnvironment.getApplication();
        PrefsProvider.get(app).edit().putString("LandeNorBanner", "tripple").putBoolean("LandeNorBannerAds", true).commit();
        // The first check is that setup() completes without throwing while the key still holds a
        // boolean.
        Robolectric.buildActivity(LEDLandeNorDownloadActivity.class).setup();

        assertEquals("adx", PrefsProvider.get(app).getString("LandeNorBannerAds", ""));
    }
}
