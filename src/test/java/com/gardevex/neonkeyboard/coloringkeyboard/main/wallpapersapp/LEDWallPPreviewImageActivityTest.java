/*
 * Opens the still-image preview for a local wallpaper, saves it, and hands it to the set-wallpaper
 * chooser. The test copies a stub image into the data folder and places it in a one-item
 * gifCategories list. It then clicks download and polls until the isSaving flag clears, and
 * compares the copy in the saveWallpapers folder. Clicking set must start a chooser that wraps an
 * ATTACH_DATA intent with a content URI from the app's externalfiles provider.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import com.gardevex.neonkeyboard.coloringkeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import prefs.PrefsProvider;
import utils.NetworkUtils;
import wallpaper.download.WallItem;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LEDWallPPreviewImageActivityTest {

    @Test
    public void localWallpaperIsSavedAndHandedToTheSetWallpaperChooser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PrefsProvider.getPreferences(app);
        NetworkUtils.initialize(app, prefs);
        File image = new File(prefs.getString("WallaperDataPath", null), "city1.png");
        AppConstants.copyFile(new File("stubs/server/data/content/Wallpaper/PREMIUM/city1.png"), image);
        // The preview looks up section 0 in gifCategories, so the STD category is placed there.
        LEDWallPCategory.gifCategories = new ArrayList<>(Collections.singletonList(new LEDWallPCategory("City",
                new WallItem[]{new WallItem(image.getPath(), true, false)}, "city.png", LEDWallPCategory.CategoryType.STD)));

        LEDWallPPreviewImageActivity preview = Robolectric.buildActivity(LEDWallPPreviewImageActivity.class,
                new Intent().putExtra("SECTION", 0).putExtra("POSITION", 0)).setup().get();
        preview.findViewById(R.id.download_wallpaper_btn).performClick();
        // Polls for up to 10 seconds while saving runs. Each pass sleeps 20 ms and advances the
        // main looper 100 ms, so delayed posts run too.
        for (long end = System.currentTimeMillis() + 10000; preview.isSaving && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertFalse(preview.isSaving);
        // Same length means the saved copy holds the whole image.
        assertEquals(image.length(), new File(prefs.getString("saveWallpapers", null), "city1.png").length());

        preview.findViewById(R.id.set_wallpaper_btn).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivityForResult().intent;
        // The chooser carries the real request in EXTRA_INTENT, so the assertions look inside it.
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        Uri uri = attach.getData();
        assertEquals("content", uri.getScheme());
        assertEquals(app.getPackageName() + ".externalfiles", uri.getAuthority());
        assertEquals("city1.png", uri.getLastPathSegment());
    }
}
