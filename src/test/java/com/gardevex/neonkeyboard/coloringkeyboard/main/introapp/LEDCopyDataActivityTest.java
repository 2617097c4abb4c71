/*
 * Checks that the copy-data screen, once created, copies the bundled theme zip, extracts it into
 * the themes folder, deletes the zip and copies the theme JSON. It also checks that the theme then
 * appears among the installed themes. The test first builds the storage paths and a fresh theme
 * manager singleton, then runs the main looper until the start button shows. Teardown clears the
 * singleton so later tests start without it.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.introapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.MyLEDInstalledThemeDescription;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import storage.StoragePaths;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LEDCopyDataActivityTest {

    /**
     * The Robolectric application for this test; the storage paths and theme manager are built
     * from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // The theme manager is a static singleton that outlives the test; clearing it keeps the
        // instance built here, with its loaded themes, out of other tests in the same JVM.
        ThemeManager.instance = null;
    }

    @Test
    public void copiesAndUnzipsTheBundledTheme() throws Exception {
        // The new object is discarded and the static StoragePaths getters are used afterwards, so
        // the constructor is called for what it sets up for them.
        new StoragePaths(app);
        ThemeManager.instance = new ThemeManager(app);
        // Only create() is run; the copying is observed through the start button that appears when
        // it finishes.
        LEDCopyDataActivity activity = Robolectric.buildActivity(LEDCopyDataActivity.class).create().get();

        // Each round runs the main looper's posted work and sleeps 50 ms of real time; after 20
        // seconds the loop gives up and the assertion below reports the failure.
        long end = System.currentTimeMillis() + 20000;
        while (activity.startButton.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(View.VISIBLE, activity.startButton.getVisibility());
        // The shadow records which resource the drawable was made from, so this checks that the
        // top image switched to the done picture.
        assertEquals(R.drawable.img_copy_done_top, shadowOf(activity.topImage.getDrawable()).getCreatedFromResId());

        // The zip is extracted into the themes folder and then removed; the theme JSON is copied.
        assertTrue(new File(StoragePaths.getThemesDir(), "neon_default/resources.json").isFile());
        assertFalse(new File(StoragePaths.getThemeZipDir(), "neon_default.zip").exists());
        assertTrue(new File(StoragePaths.getThemeJsonDir(), "resources.json").isFile());

        // Names are collected so a failed assertion prints the whole list as its message.
        List<String> names = new ArrayList<>();
        for (MyLEDInstalledThemeDescription theme : ThemeManager.getInstance().getInstalledThemes()) {
            names.add(theme.name);
        }
        assertTrue(names.toString(), names.contains("Neon Default"));
    }
}
