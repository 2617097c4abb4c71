/*
 * Follows a parallax pack from download to listing. A local server serves the stub data. The test
 * sets a one-item 3D category, opens the parallax list, which starts empty, and presses the header
 * download button. The started intent opens the download screen, where clicking the only item
 * downloads and unpacks the zip and then finishes the screen. The extracted files and the removed
 * zip are checked. Delivering RESULT_OK back to the list must then make it show the new folder.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.parallax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;


import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.LEDWallPCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.wallpaper.ParallaxWallAdapter;
import prefs.PrefsProvider;
import server.ContentServer;
import utils.NetworkUtils;
import wallpaper.download.WallItem;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LEDParallaxWallActivityTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void downloadedZipIsExtractedAndListed() throws Exception {
        // The server belongs to this test alone and is stopped in the finally block, so a failed
        // assertion still frees it.
        ContentServer server = new ContentServer(Paths.get("stubs/server/data"), "/Datatmp/");
        server.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            SharedPreferences prefs = PrefsProvider.getPreferences(app);
            // Both addresses point at this server; mydata2 adds the Wallpaper/ path.
            prefs.edit().putString("mydownloadpath", server.baseUrl()).putString("mydata2", server.baseUrl() + "Wallpaper/").commit();
            NetworkUtils.initialize(app, prefs);
            // stdCategories is static, so a fresh list fixes what CAT_INDEX 0 resolves to.
            LEDWallPCategory.stdCategories = new ArrayList<>(Collections.singletonList(new LEDWallPCategory("3D",
                    new WallItem[]{new WallItem("depth.zip", true, true)}, "depth.png", LEDWallPCategory.CategoryType.DWALL)));

            LEDParallaxWallActivity list = Robolectric.buildActivity(LEDParallaxWallActivity.class,
                    new Intent().putExtra("CAT_INDEX", 0)).setup().get();
            assertEquals(0, list.adapter.items.size());
            list.findViewById(R.id.header_big_download_button).performClick();
            // The intent the list started is reused to build the download screen, as the system
            // would when launching it.
            Intent open = shadowOf(list).getNextStartedActivity();

            LEDDownloadParallaxWallActivity download = Robolectric.buildActivity(LEDDownloadParallaxWallActivity.class, open).setup().get();
            assertEquals(1, download.adapter.items.size());
            ParallaxWallAdapter.ParallaxViewHolder cell = (ParallaxWallAdapter.ParallaxViewHolder)
                    download.adapter.onCreateViewHolder(download.findViewById(R.id.list), 0);
            download.adapter.onBindViewHolder(cell, 0);
            cell.layout.performClick();
            // The screen finishing is the signal that download and extraction have ended.
            waitFor(download::isFinishing);

            File folder = new File(prefs.getString("GfxWallpaperDataPath", null), "depth");
            // Exact byte lengths show each entry was extracted whole.
            assertEquals(108, new File(folder, "bg.png").length());
            assertEquals(112, new File(folder, "layer_1.png").length());
            // The zip in the parent folder is gone once extraction is done.
            assertFalse(new File(folder.getParent(), "depth.zip").exists());

            // Returning RESULT_OK for the same intent makes the list reload and show the extracted
            // folder.
            shadowOf(list).receiveResult(open, Activity.RESULT_OK, null);
            assertEquals(Collections.singletonList("depth"), list.adapter.items);
        } finally {
            server.stop();
        }
    }
}
