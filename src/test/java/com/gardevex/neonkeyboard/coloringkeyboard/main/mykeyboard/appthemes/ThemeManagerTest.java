/*
 * Robolectric tests that drive ThemeManager through the folder a DIY theme save leaves on disk. In
 * the first test, load lists that folder, applyTheme makes the theme current and tells the
 * listeners, getTheme turns its resources.json into a ThemeConfig, and removeTheme deletes it
 * again. setUp puts a fresh manager into the static instance field and tearDown clears it, so each
 * test's getInstance call returns an object with no earlier state. StoragePaths is built first
 * because writeDiyTheme and the manager find their folders through its static getters. The
 * listener callbacks are checked only after the main looper has been idled.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Shader;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appgo.LEDInstalledThemeDescription;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import storage.StoragePaths;
import theme.ThemeConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemeManagerTest {

    /**
     * Robolectric's application context, shared by StoragePaths and by every ThemeManager the
     * tests build.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Built only for its side effect: the static getters such as getRootPath, used below, read
        // what this sets up.
        new StoragePaths(context);
        ThemeManager.instance = new ThemeManager(context);
    }

    @After
    public void tearDown() {
        ThemeManager.instance = null;
    }

    /** A theme folder as the DIY editor's save writes it. */
    static File writeDiyTheme(String themeName, String labelColor) throws Exception {
        // File drops the trailing slash, so dir.getPath() has none, and the first test expects the
        // theme id to be the hashCode of exactly that path.
        File dir = new File(StoragePaths.getRootPath() + themeName + "/");
        dir.mkdirs();
        // An empty preview file, so the thumbnail path that the test checks names a real file.
        new File(dir, "DiyResize.jpg").createNewFile();
        JSONObject description = new JSONObject();
        // The id is the text after the last space: "Neon Theme 12" gives "12" and "Broken 3" gives
        // "3". With no space, lastIndexOf returns -1 and the whole name is used. The loaded
        // theme's id does not come from here; it comes from the folder path.
        description.put("id", themeName.substring(themeName.lastIndexOf(" ") + 1));
        description.put("name", themeName);
        description.put("pkg_name", "com.gardevex.neonkeyboard.coloringkeyboard");
        // A string, not a JSON boolean.
        description.put("is_live", "false");
        description.put("preview", "DiyResize.jpg");
        write(dir, "description.json", description.toString());
        JSONObject resources = new JSONObject();
        // DiyPreview.jpg is never created. Even so, the first test expects its path inside the
        // folder to reach OnlineDataState.currentTheme.backgroundPath.
        resources.put("background", "DiyPreview.jpg");
        // Given as "#RRGGBB". The first test expects "#FF0000" to load with full alpha as
        // 0xFFFF0000.
        resources.put("normal_key_label_color", labelColor);
        resources.put("topmenu_color", "#00FF00");
        // The first test expects these values in the ThemeConfig: KeyTrans 200 as alphaAll 200,
        // ledType 2 as gradientType 2, and ledMode 0 as Shader.TileMode.MIRROR. The two
        // comma-separated rgbColors values become two gradient colors.
        resources.put("KeyTrans", 200);
        resources.put("ledType", 2);
        resources.put("ledMode", 0);
        resources.put("isEdited", true);
        resources.put("rgbColors", "255,16711680");
        write(dir, "resources.json", resources.toString());
        return dir;
    }

    static void write(File dir, String name, String text) throws Exception {
        // Replaces any file of that name that is already there.
        FileWriter w = new FileWriter(new File(dir, name));
        w.write(text);
        w.close();
    }

    /**
     * One object serves both listener interfaces. It keeps the last theme applied and the last
     * list reported, and both stay null until a callback arrives.
     */
    static class Recorder implements ThemeManager.ThemeListener, ThemeManager.ThemesListener {
        MyLEDInstalledThemeDescription applied;
        List<MyLEDInstalledThemeDescription> themes;

        @Override
        public void onThemeApplied(MyLEDInstalledThemeDescription theme) {
            applied = theme;
        }

        @Override
        public void onThemesChanged(List<MyLEDInstalledThemeDescription> themes) {
            this.themes = themes;
        }
    }

    @Test
    public void loadsAppliesSavesAndRemovesADiyTheme() throws Exception {
        // Written before load, so the scan finds it as the only theme.
        File dir = writeDiyTheme("Neon Theme 12", "#FF0000");
        ThemeManager manager = ThemeManager.getInstance();
        Recorder recorder = new Recorder();
        // The listener lists are package-visible, so the recorder is added to them directly.
        manager.listeners.add(recorder);
        manager.themesListeners.add(recorder);

        manager.load();
        List<MyLEDInstalledThemeDescription> themes = manager.getInstalledThemes();
        assertEquals(1, themes.size());
        LEDInstalledThemeDescription theme = (LEDInstalledThemeDescription) themes.get(0);
        assertEquals("Neon Theme 12", theme.name);
        // The id is the hash of the folder path, not the "12" written into description.json.
        assertEquals(dir.getPath().hashCode(), theme.id);
        assertEquals("diy_advanced", theme.from);
        assertEquals(dir.getPath(), theme.path);
        assertEquals(new File(dir, "DiyResize.jpg").getPath(), theme.getThumbnailUri().getPath());

        // The call returns true straight away, but recorder.applied is set only once the main
        // looper has run.
        assertTrue(manager.applyTheme(theme));
        ShadowLooper.idleMainLooper();
        assertSame(theme, recorder.applied);
        assertSame(theme, manager.getCurrentTheme());

        // the loaded look of the theme comes from its resources.json
        ThemeConfig config = manager.getTheme(theme);
        // #FF0000 and #00FF00 both come back with full alpha: the first as the default key text
        // color, the second (topmenu_color) as keyStyle.color.
        assertEquals(0xFFFF0000, config.keyColors.textColors.getDefaultColor());
        assertEquals(0xFF00FF00, config.keyStyle.color);
        assertEquals(200, config.alphaAll);
        assertEquals(2, config.gradientType);
        assertEquals(Shader.TileMode.MIRROR, config.tileMode);
        assertEquals(2, config.gradientColors.size());

        // a new DIY theme starts from the current theme's values
        OnlineDataState.load(context);
        // backgroundPath is the background file name resolved against the theme's own folder.
        assertEquals(0xFFFF0000, OnlineDataState.currentTheme.keyLabelColor);
        assertEquals(new File(dir, "DiyPreview.jpg").getPath(), OnlineDataState.currentTheme.backgroundPath);
        assertSame(theme, OnlineDataState.current);

        // the current theme survives a restart
        ThemeManager restarted = new ThemeManager(context);
        // A second manager on the same context reads the saved current theme during load.
        // assertEquals is used, not assertSame, because it holds a different object.
        restarted.load();
        assertEquals(theme, restarted.getCurrentTheme());

        // The removed theme was the current one. So after the looper runs, its folder is gone,
        // both lists are empty, and there is no current theme.
        manager.removeTheme(theme);
        ShadowLooper.idleMainLooper();
        assertFalse(dir.exists());
        assertTrue(manager.getInstalledThemes().isEmpty());
        assertTrue(recorder.themes.isEmpty());
        assertNull(manager.getCurrentTheme());
    }

    @Test
    public void refusesAFolderWithoutResourcesAndAnUninstalledApkTheme() throws Exception {
        File dir = writeDiyTheme("Broken 3", "#FFFFFF");
        ThemeManager manager = ThemeManager.getInstance();
        manager.load();
        LEDInstalledThemeDescription theme = (LEDInstalledThemeDescription) manager.getInstalledThemes().get(0);
        // with nothing saved, the first theme is current
        assertSame(theme, manager.getCurrentTheme());
        // Cleared so the assertNull at the end shows that neither failed apply set a current
        // theme.
        manager.currentTheme = null;
        // Deleted after load, so the theme is still listed but its folder can no longer be
        // applied.
        new File(dir, "resources.json").delete();
        assertFalse(manager.applyTheme(theme));

        // An "apk" theme naming a package that Robolectric's package manager does not have
        // installed.
        LEDInstalledThemeDescription apk = new LEDInstalledThemeDescription(null, "Apk", "", "com.example.gone", "apk", 5, 1, null);
        assertFalse(manager.applyTheme(apk));
        assertNull(manager.getCurrentTheme());
    }

    @Test
    public void cancelGoesBackToTheThemeBefore() throws Exception {
        // The ids are computed from the folder paths, the same rule load uses in the first test.
        int first = writeDiyTheme("First 1", "#FFFFFF").getPath().hashCode();
        int second = writeDiyTheme("Second 2", "#000000").getPath().hashCode();
        ThemeManager manager = ThemeManager.getInstance();
        manager.load();
        // The overload that takes a theme id.
        manager.applyTheme(first);
        // Called before the switch to second. In this test that lets cancelTheme bring back first.
        manager.prepareApply();
        assertTrue(manager.applyTheme(second));
        assertEquals(second, manager.getCurrentTheme().id);

        // Cancelling second brings first back as current, and getSavedTheme is still non-null
        // afterwards.
        manager.cancelTheme(second);
        assertEquals(first, manager.getCurrentTheme().id);
        assertNotNull(manager.getSavedTheme());
    }
}
