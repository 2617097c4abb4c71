/*
 * Checks the launch splash and the route it picks. The application must register its theme
 * receiver exported, and the launcher entry must lead to the welcome screen. The route depends on
 * storage permission, installed theme files and the default keyboard. The server-config handler
 * must store values and let the splash go on after success or failure. Setup signs the package and
 * clears the static singletons so each test starts like a new process; teardown clears the config
 * holder.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;

import com.gardevex.neonkeyboard.coloringkeyboard.main.introapp.LEDCopyDataActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.MyLEDSuperThemeReceiver;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main.LEDMainActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.setup.LEDSetupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.time.Duration;

import app.theme.SlotManager;
import app.theme.ThemeSlotEditor;
import appconfig.KeyboardInfoResponseHandler;
import font.FontManager;
import holder.ConfigHolder;
import managers.ColorPaletteManager;
import sound.SoundManager;
import storage.StoragePaths;

@RunWith(RobolectricTestRunner.class)
public class LauncherSplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // An installed app is signed; the splash reads its signing certificate.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3, 4})};
        // A new process: the application sets each of its singletons once, after onCreate.
        SoundManager.instance = null;
        SlotManager.instance = null;
        ThemeSlotEditor.instance = null;
        ThemeManager.instance = null;
        ColorPaletteManager.instance = null;
        FontManager.instance = null;
    }

    @After
    public void tearDown() {
        // The application sets the keyboard config once per process; each test builds a new one.
        ConfigHolder.instance = null;
    }

    @Test
    public void theLauncherEntryStartsTheAppWhoseSplashOpensTheWelcomeScreen() throws Exception {
        // This class has no @Config, so the manifest's application class is used; the check guards
        // that the tests below run with it.
        assertTrue(app instanceof MyGardeVexApplication);
        // Theme apps announce their theme to the receiver that the app registers; from Android 14 on,
        // a receiver for other apps' broadcasts must be registered exported.
        ShadowApplication.Wrapper themes = shadowOf(app).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver instanceof MyLEDSuperThemeReceiver).findFirst().get();
        // Masking with RECEIVER_EXPORTED checks that flag alone, whatever other flags were passed.
        assertEquals(Context.RECEIVER_EXPORTED, themes.flags & Context.RECEIVER_EXPORTED);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the launcher intent, so the test follows whatever activity the
        // manifest marks as launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().windowFocusChanged(true).get();
        // The splash waits for its config request (no server here) and at least 3 s.
        Intent next = null;
        // Up to 100 rounds of 20 ms real sleep and 200 ms of looper time: 20 s on the looper
        // clock, well past the 3 s minimum.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            next = shadowOf(splash).getNextStartedActivity();
        }
        // With no storage permission granted, the splash sends the user to the welcome screen.
        assertEquals(LEDWellcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Builds a splash with create() only and calls its static routing method directly, skipping
     * the wait, then returns the class of the screen it started after checking that the splash
     * finished.
     */
    private String nextScreen() {
        LauncherSplashActivity splash = Robolectric.buildActivity(LauncherSplashActivity.class).create().get();
        LauncherSplashActivity.launchNextScreen(splash);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        return next.getComponent().getClassName();
    }

    @Test
    public void routesByPermissionInstalledDataAndKeyboard() throws Exception {
        // Nothing granted and nothing installed: the welcome screen.
        assertEquals(LEDWellcomeActivity.class.getName(), nextScreen());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage granted but no theme data yet: the copy screen.
        assertEquals(LEDCopyDataActivity.class.getName(), nextScreen());

        // The bundled theme (first asset of default_theme_zip, without .zip) and resources.json are in place.
        new StoragePaths(app);
        // mkdirs and createNewFile return true only when they create the path, so these checks
        // also prove the files were not already present.
        assertTrue(new File(StoragePaths.getThemesDir(), "neon_default").mkdirs());
        assertTrue(new File(StoragePaths.getResourcesDir(), "resources.json").createNewFile());
        // Theme data in place but the keyboard not yet the default: the setup screen.
        assertEquals(LEDSetupActivity.class.getName(), nextScreen());

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                app.getPackageName() + "/keyboard.ime.KeyboardService");
        // With this input method as the default, the route ends on the main screen.
        assertEquals(LEDMainActivity.class.getName(), nextScreen());
    }

    @Test
    public void storesTheServerConfigAndGoesOn() {
        LauncherSplashActivity splash = Robolectric.buildActivity(LauncherSplashActivity.class).create().get();
        // Cleared so the assertNotNull below shows that the handler itself scheduled the next
        // step.
        splash.delayedRunnable = null;
        // The body's values are expected in the splash's preferences under the same keys.
        new KeyboardInfoResponseHandler(splash).onSuccess(200, null,
                "{\"isSplash\":\"fb\",\"isRemoveAdsOptionIsOn\":true}".getBytes());
        assertEquals("fb", splash.prefs.getString("isSplash", "none"));
        assertTrue(splash.prefs.getBoolean("isRemoveAdsOptionIsOn", false));
        assertNotNull(splash.delayedRunnable);

        // A failed request still lets the splash go on.
        splash.delayedRunnable = null;
        // Status 500 and an exception, with null headers and body, must still schedule the next
        // step.
        new KeyboardInfoResponseHandler(splash).onFailure(500, null, null, new Exception());
        assertNotNull(splash.delayedRunnable);
    }
}
