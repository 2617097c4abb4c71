/*
 * Robolectric tests of the theme detail screen, opened with an intent that describes a free theme.
 * With no local folder, the action button reads QUICK DOWNLOAD. A click downloads the zip from a
 * local ContentServer and unzips it into the themes folder as "<name>_<theme_id>". The theme is
 * then installed in the ThemeManager singleton and the button turns to APPLY. If the folder
 * already exists the button starts at APPLY, and a failed apply keeps it there without starting
 * another activity. Another test checks that a rotation key left as a boolean is rewritten as a
 * string when the screen opens.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.themesapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.MyLEDInstalledThemeDescription;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appgo.LEDInstalledThemeDescription;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Paths;
import java.time.Duration;

import prefs.PrefsProvider;
import server.ContentServer;
import storage.StoragePaths;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LEDThemeDetailActivityTest {

    @Test
    public void quickDownloadFetchesUnzipsAndInstallsTheFreeTheme() throws Exception {
        ContentServer server = new ContentServer(Paths.get("stubs/server/data"), "/Datatmp/");
        server.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            PrefsProvider.get(app).edit().putString("BASE_URL", server.baseUrl()).commit();
            new StoragePaths(app);
            // Loaded before the screen opens, so the download has an installed-theme list to join.
            ThemeManager.instance = new ThemeManager(app);
            ThemeManager.instance.load();

            Intent intent = new Intent(app, LEDThemeDetailActivity.class)
                    .putExtra("theme_id", "1").putExtra("name", "neonblue").putExtra("display_name", "Neon Blue")
                    .putExtra("url", "").putExtra("pkg_name", "").putExtra("img_preview", "")
                    .putExtra("theme_direct_download_link", server.baseUrl() + "zip/theme/neonblue.zip")
                    .putExtra("theme_direct_available", "true").putExtra("is_download", "true")
                    .putExtra("likes", "120").putExtra("is_show", "free");
            LEDThemeDetailActivity activity = Robolectric.buildActivity(LEDThemeDetailActivity.class, intent).setup().get();
            // No folder exists yet for this free theme with a direct link, so the button offers
            // the download.
            assertEquals("QUICK DOWNLOAD", activity.actionButton.getText().toString());

            activity.actionButton.performClick();
            // Waits up to 10 s for APPLY. idle() runs only the main-looper tasks due now and does
            // not move the clock forward.
            for (long end = System.currentTimeMillis() + 10000;
                 !"APPLY".contentEquals(activity.actionButton.getText()) && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals("APPLY", activity.actionButton.getText().toString());
            // The folder name joins the "name" extra and the "theme_id" extra: neonblue_1. The
            // downloaded zip does not stay in the themes folder.
            File themeDir = new File(StoragePaths.getThemesDir(), "neonblue_1");
            assertTrue(new File(themeDir, "resources.json").isFile());
            assertFalse(new File(StoragePaths.getThemesDir(), "neonblue.zip").exists());
            boolean listed = false;
            for (MyLEDInstalledThemeDescription theme : ThemeManager.getInstance().getInstalledThemes()) {
                // Set if any installed theme has this folder as its path and "Neon Blue" as its
                // name. That name comes from the display_name extra, not from "neonblue".
                listed |= theme instanceof LEDInstalledThemeDescription
                        && themeDir.getPath().equals(((LEDInstalledThemeDescription) theme).path)
                        && "Neon Blue".equals(theme.name);
            }
            assertTrue(listed);
        } finally {
            server.stop();
        }
    }

    private static Intent detailIntent(Application app) {
        // The same free theme as the first test, with fixed addresses, for tests that don't start
        // a server.
        return new Intent(app, LEDThemeDetailActivity.class)
                .putExtra("theme_id", "1").putExtra("name", "neonblue").putExtra("display_name", "Neon Blue")
                .putExtra("url", "").putExtra("pkg_name", "").putExtra("img_preview", "http://h/m.jpg")
                .putExtra("theme_direct_download_link", "http://h/neonblue.zip")
                .putExtra("theme_direct_available", "true").putExtra("is_download", "true")
                .putExtra("likes", "120").putExtra("is_show", "free");
    }

    @Test
    public void opensAfterTheServerSwitchesTheNativeAdFromTwoNetworksToThree() {
        Application app = RuntimeEnvironment.getApplication();
        new StoragePaths(app);
        // "both" left its boolean under the rotation key; "tripple" keeps a network name there.
        PrefsProvider.get(app).edit().putString("ThemeNative", "tripple").putBoolean("ThemeNativeAds", false).commit();

        LEDThemeDetailActivity activity = Robolectric.buildActivity(LEDThemeDetailActivity.class, detailIntent(app)).setup().get();

        // After the screen opens, the key holds a string in place of the boolean.
        assertEquals("adx", activity.prefs.getString("ThemeNativeAds", ""));
    }

    @Test
    public void applyThatFailsKeepsApplyAndOpensNoKeyboard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new StoragePaths(app);
        ThemeManager.instance = new ThemeManager(app);
        ThemeManager.instance.load();
        // A current theme is set by hand before the screen opens.
        ThemeManager.instance.currentTheme = new MyLEDInstalledThemeDescription(null, "Default", "", 0);
        // The theme's folder is there, but without its files it is no theme that can be applied.
        assertTrue(new File(StoragePaths.getThemesDir(), "neonblue_1").mkdirs());
        LEDThemeDetailActivity activity = Robolectric.buildActivity(LEDThemeDetailActivity.class, detailIntent(app)).setup().get();
        // The folder already exists, so the button offers APPLY, not QUICK DOWNLOAD.
        assertEquals("APPLY", activity.actionButton.getText().toString());

        activity.actionButton.performClick();
        // Waits up to 5 s for the dialog most recently shown to close.
        for (long end = System.currentTimeMillis() + 5000;
             ShadowDialog.getLatestDialog().isShowing() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Runs a further second of delayed main-thread work before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("APPLY", activity.actionButton.getText().toString());
        // No activity was started after the failed apply.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
