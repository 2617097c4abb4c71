/*
 * Tests the path a downloaded theme pack takes. OnlineDataState.unzip extracts the pack's zip into
 * the themes folder as "<name>_<id>". Then MyLEDApkThemeInstaller.saveTheme, given that id,
 * registers the folder with the ThemeManager singleton and makes it current. The singleton is
 * replaced in setUp and cleared in tearDown, so nothing carries over between tests.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
public class MyLEDApkThemeInstallerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        new StoragePaths(context);
        ThemeManager.instance = new ThemeManager(context);
    }

    @After
    public void tearDown() {
        ThemeManager.instance = null;
    }

    /** A downloaded theme pack: unzipped into the themes folder as "<name>_<id>", then registered. */
    @Test
    public void downloadedThemeIsUnzippedRegisteredAndApplied() throws Exception {
        // The archive is built in the cache folder, outside the themes folder it is unzipped into.
        File zip = new File(context.getCacheDir(), "neon.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        put(out, "resources.json", "{\"normal_key_label_color\":\"#FFFFFF\"}");
        put(out, "description.json", "{\"name\":\"Neon\"}");
        put(out, "images/key.png", "x");
        // An entry whose name climbs out of the target with "..". The test expects unzip not to
        // write it next to the theme folder.
        put(out, "../escape.txt", "x");
        out.close();

        // The suffix 7 is the id that saveTheme is given below.
        String dir = StoragePaths.getThemesDir() + "neon_7";
        OnlineDataState.unzip(zip.getPath(), dir);
        assertTrue(new File(dir, "images/key.png").isFile());
        assertFalse(new File(StoragePaths.getThemesDir(), "escape.txt").exists());

        // saveTheme(7, true) returns true, and the test expects the theme to be current
        // afterwards.
        assertTrue(MyLEDApkThemeInstaller.saveTheme(7, true));
        assertEquals(7, ThemeManager.getInstance().getCurrentTheme().id);
        // The name comes from description.json, and the source is reported as "sdcard".
        assertEquals("Neon", ThemeManager.getInstance().getCurrentTheme().name);
        assertEquals("sdcard", ThemeManager.getInstance().getCurrentTheme().from);
    }

    static void put(ZipOutputStream out, String name, String text) throws Exception {
        out.putNextEntry(new ZipEntry(name));
        // The entry text is written as UTF-8 bytes.
        out.write(text.getBytes("UTF-8"));
        out.closeEntry();
    }
}
