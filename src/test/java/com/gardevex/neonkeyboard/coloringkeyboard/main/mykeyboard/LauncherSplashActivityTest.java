package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.provider.Settings;

import com.gardevex.neonkeyboard.coloringkeyboard.main.introapp.LEDCopyDataActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main.LEDMainActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.setup.LEDSetupActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import appconfig.KeyboardInfoResponseHandler;
import storage.StoragePaths;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LauncherSplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // An installed app is signed; the splash reads its signing certificate.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3, 4})};
    }

    private String nextScreen() {
        LauncherSplashActivity splash = Robolectric.buildActivity(LauncherSplashActivity.class).create().get();
        LauncherSplashActivity.launchNextScreen(splash);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        return next.getComponent().getClassName();
    }

    @Test
    public void routesByPermissionInstalledDataAndKeyboard() throws Exception {
        assertEquals(LEDWellcomeActivity.class.getName(), nextScreen());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(LEDCopyDataActivity.class.getName(), nextScreen());

        // The bundled theme (first asset of default_theme_zip, without .zip) and resources.json are in place.
        new StoragePaths(app);
        assertTrue(new File(StoragePaths.getThemesDir(), "neon_default").mkdirs());
        assertTrue(new File(StoragePaths.getResourcesDir(), "resources.json").createNewFile());
        assertEquals(LEDSetupActivity.class.getName(), nextScreen());

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                app.getPackageName() + "/keyboard.ime.KeyboardService");
        assertEquals(LEDMainActivity.class.getName(), nextScreen());
    }

    @Test
    public void storesTheServerConfigAndGoesOn() {
        LauncherSplashActivity splash = Robolectric.buildActivity(LauncherSplashActivity.class).create().get();
        splash.delayedRunnable = null;
        new KeyboardInfoResponseHandler(splash).onSuccess(200, null,
                "{\"isSplash\":\"fb\",\"isRemoveAdsOptionIsOn\":true}".getBytes());
        assertEquals("fb", splash.prefs.getString("isSplash", "none"));
        assertTrue(splash.prefs.getBoolean("isRemoveAdsOptionIsOn", false));
        assertNotNull(splash.delayedRunnable);

        // A failed request still lets the splash go on.
        splash.delayedRunnable = null;
        new KeyboardInfoResponseHandler(splash).onFailure(500, null, null, new Exception());
        assertNotNull(splash.delayedRunnable);
    }
}
