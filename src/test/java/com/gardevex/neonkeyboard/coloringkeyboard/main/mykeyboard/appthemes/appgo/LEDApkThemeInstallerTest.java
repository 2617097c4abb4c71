/*
 * Follows a theme APK's announcement through two steps. MyLEDSuperThemeReceiver, given the
 * broadcast, stores two default-preference values. LEDApkThemeInstaller.onHandleWork then imports
 * the resources zip named in the same intent and applies it under the intent's theme id. It also
 * records the package-to-id pair in ThemeManager.packageThemes. Once the package is removed, the
 * theme can no longer be applied. packageThemes is static, so setUp empties it along with
 * replacing the singleton.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.MyLEDInstalledThemeDescription;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.MyLEDSuperThemeReceiver;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import storage.StoragePaths;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LEDApkThemeInstallerTest {

    /**
     * Installed in Robolectric's package manager and sent in the intent as "package-name".
     */
    private static final String PKG = "com.example.neontheme";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        new StoragePaths(context);
        ThemeManager.instance = new ThemeManager(context);
        ThemeManager.packageThemes.clear();
    }

    @After
    public void tearDown() {
        ThemeManager.instance = null;
    }

    @Test
    public void themeApkAnnouncementImportsAndAppliesItsTheme() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        // Registers the package so the announced theme's APK counts as installed.
        shadowOf(context.getPackageManager()).installPackage(info);
        // The resources zip holds only a resources.json with a yellow label color.
        File zip = new File(context.getCacheDir(), "res.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("resources.json"));
        out.write("{\"normal_key_label_color\":\"#FFFF00\"}".getBytes("UTF-8"));
        out.closeEntry();
        out.close();

        // The same intent goes to both the receiver and the service: the package name, the zip's
        // path and theme id 42.
        Intent intent = new Intent(MyLEDSuperThemeReceiver.ACTION)
                .putExtra("package-name", PKG).putExtra("go_res_zip_path", zip.getPath()).putExtra("go_theme_id", 42);
        new MyLEDSuperThemeReceiver().onReceive(context, intent);
        // The receiver marks a theme as applied and names the package to load.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("com.mykeyboard.THEME_APPLIED", false));
        assertEquals(PKG, PreferenceManager.getDefaultSharedPreferences(context).getString("com.mykeyboard.THEME_TO_LOAD", ""));

        // The service is created through Robolectric so it has a context. onHandleWork is then
        // called directly instead of through a work queue.
        LEDApkThemeInstaller service = Robolectric.buildService(LEDApkThemeInstaller.class).create().get();
        service.onHandleWork(intent);

        MyLEDInstalledThemeDescription current = ThemeManager.getInstance().getCurrentTheme();
        assertEquals(42, current.id);
        assertEquals("apk", ((LEDInstalledThemeDescription) current).resType);
        // The map stores the id as an Integer, so it is compared with Integer.valueOf(42).
        assertEquals(Integer.valueOf(42), ThemeManager.packageThemes.get(PKG));

        // once the theme APK is uninstalled its theme can't be applied
        shadowOf(context.getPackageManager()).removePackage(PKG);
        // Cleared so the apply below starts from no current theme.
        ThemeManager.getInstance().currentTheme = null;
        assertFalse(ThemeManager.getInstance().applyTheme(current));
    }
}
