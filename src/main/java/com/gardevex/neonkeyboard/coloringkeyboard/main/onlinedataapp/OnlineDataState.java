/*
 * Holds static state shared by the DIY editor and the online screens, plus a few helpers over
 * ThemeManager. load creates the singleton and, when the applied theme is an installed theme with
 * a folder, takeOver reads its settings into a fresh ThemeState that both currentTheme and
 * themeState then point at. notifyCopied keeps that state's file paths in step when files move.
 * The apply methods delegate to ThemeManager, and unzip extracts downloaded packs while skipping
 * entries that would land outside the target folder. Callers read and write the public static
 * fields directly.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp;

import android.content.Context;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.MyLEDInstalledThemeDescription;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeFiles;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appgo.LEDInstalledThemeDescription;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appgo.ThemeInstaller;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.model.BaseInfo;
import prefs.ThemeSettings;
import storage.StoragePaths;
import theme.ThemeConfig;

/**
 * State shared by the DIY editor, its tabs and the online screens: the applied theme, the values
 * the editor starts a new theme from ({@link #currentTheme}, also {@link #themeState}), the
 * transparencies and flags the tabs set, and the unzipping of downloaded theme packs.
 */
public class OnlineDataState {

    /** The current theme's values as a new DIY theme takes them over, and the files it copies. */
    public static class ThemeState {
        public String backgroundPath = "";
        public String fontPath = "";
        public String bgImagePath = "";
        public String bgImageName = "";
        public String soundPath = "";
        public String swipeColorPath = "";
        /**
         * Colours start as opaque white; takeOver replaces them only when the theme's setting
         * parses.
         */
        public int keyLabelColor = 0xFFFFFFFF;
        public int topMenuColor = 0xFFFFFFFF;
        public int hintColor = 0xFFFFFFFF;
        public int popupTextColor = 0xFFFFFFFF;
        public boolean isBgColorApply;
        public int bgColor;
        public boolean isMenuColorApply;
        public boolean isTextShadow;
        public float textShadowValue;
        /**
         * Layer transparencies start at 255; takeOver copies the stored values as they are.
         */
        public int keyTrans = 255, topTrans = 255, sparkleTrans = 255, animationTrans = 255, fallingTrans = 255;
        public boolean isEffectOn;
        public String effectPath = "";
        public String selectedSoundId = "";
        public String sparklePath = "", animationPath = "", fallingPath = "";
        public int effectPos;
        public int suggestionTextSize;
        public int textSize;
        public boolean prevEnable;
        public int keyboardHeight;
        /**
         * A fallback list of three opaque colours, kept when a theme's own rgbColors list is
         * empty.
         */
        public ArrayList<Integer> rgbColors = new ArrayList<>(Arrays.asList(0xFFFF0000, 0xFF00FF00, 0xFF0000FF));
    }

    public static OnlineDataState instance;
    /** The applied theme (ThemeManager sets it). */
    public static LEDInstalledThemeDescription current;
    /**
     * Both names start on one object, and takeOver reassigns both together, so a write through
     * either is seen through the other.
     */
    public static ThemeState currentTheme = new ThemeState();
    public static ThemeState themeState = currentTheme;
    public static ThemeConfig themeData;
    public static BaseInfo baseInfo;
    public static BaseInfo currentInfo;

    /** "The DIY theme was changed" (set under several names by the editor's tabs). */
    public static boolean changed, isChanged, isLoaded, dataChanged, dataLoaded;
    public static boolean canShowAppOpen = true;
    public static boolean isLoading;
    public static boolean isOnline;
    public static boolean gifBackground;
    public static String onlineTheme = "";
    public static String selectedOnlineTheme = "";

    public static int sparkleTrans = 255, transparency = 255, fallingTrans = 255;
    public static int sparkleAlpha = 255, animationAlpha = 255, fallingAlpha = 255, previewAlpha = 255;
    public static int suggestionTextSize;
    public static int defaultHeight;
    public static int savedKeyStyle, savedFontStyle, savedEffectStyle, savedSoundStyle, savedBackgroundStyle;
    public static int currentKeyStyle, currentFontStyle, currentEffectStyle, currentSoundStyle, currentBackgroundStyle;

    /** Sets up the state once and takes the current theme's values over into currentTheme. */
    public static void load(Context context) {
        // The instance is created on the first call only; later calls reuse it but still take the
        // current theme over again.
        if (instance == null) instance = new OnlineDataState();
        try {
            MyLEDInstalledThemeDescription theme = ThemeManager.getInstance().getCurrentTheme();
            // Only installed themes with a folder path are taken over; any other theme leaves the
            // previous state in place.
            if (theme instanceof LEDInstalledThemeDescription && ((LEDInstalledThemeDescription) theme).path != null) {
                takeOver(((LEDInstalledThemeDescription) theme).path);
            }
        } catch (IllegalStateException ignored) {
            // No ThemeManager yet: the defaults stay.
        }
    }

    /**
     * Builds a new ThemeState rather than editing the old one. bgImagePath, bgImageName, soundPath
     * and swipeColorPath, which the settings do not supply, therefore go back to empty.
     */
    static void takeOver(String folder) {
        ThemeSettings s = ThemeInstaller.getInstance().load(new ThemeFiles.LocalThemeSource(folder));
        ThemeState t = new ThemeState();
        // Relative file names are joined to the theme folder: folder ".../neon_12" with background
        // "bg.png" gives ".../neon_12/bg.png". An empty name stays empty instead of pointing at
        // the folder.
        t.backgroundPath = s.background.isEmpty() ? "" : new File(folder, s.background).getPath();
        t.fontPath = s.fontFile.isEmpty() ? "" : new File(folder, s.fontFile).getPath();
        // Each colour falls back to the default already held in t, so an unparsable setting keeps
        // white.
        t.keyLabelColor = ThemeConfig.parseColor(s.keyLabelColor, t.keyLabelColor);
        t.topMenuColor = ThemeConfig.parseColor(s.topMenuColor, t.topMenuColor);
        t.hintColor = ThemeConfig.parseColor(s.hintColor, t.hintColor);
        t.popupTextColor = ThemeConfig.parseColor(s.popupTextColor, t.popupTextColor);
        t.isBgColorApply = s.isBgColorApply;
        // The background colour falls back to 0 rather than to white.
        t.bgColor = ThemeConfig.parseColor(s.bgColor, 0);
        t.isMenuColorApply = s.isMenuColorApply;
        t.isTextShadow = s.isTextShadow;
        t.textShadowValue = s.textShadowValue;
        t.keyTrans = s.keyTrans;
        t.topTrans = s.topTrans;
        t.sparkleTrans = s.sparkleTrans;
        t.animationTrans = s.animationTrans;
        t.fallingTrans = s.fallingTrans;
        t.isEffectOn = s.isEffectOn;
        t.effectPath = s.effectPath;
        t.selectedSoundId = s.selectedSoundId;
        t.sparklePath = s.sparklePath;
        t.animationPath = s.animationPath;
        t.fallingPath = s.fallingPath;
        t.effectPos = s.effectPos;
        t.suggestionTextSize = s.suggestionTextSize;
        t.textSize = s.textSize;
        t.prevEnable = s.prevEnable;
        t.keyboardHeight = s.keyboardHeight;
        // Copied into a new list, so later edits to the state do not reach the settings object's
        // list.
        if (!s.rgbColors.isEmpty()) t.rgbColors = new ArrayList<>(s.rgbColors);
        // Both references move to the finished object together.
        currentTheme = t;
        themeState = t;
    }

    /** Applies the bundled theme at this index (in ThemeManager's order of bundled themes). */
    public static boolean applyStaticTheme(Context context, int index) {
        // Counts only bundled themes (from "default"), because && short-circuits and i grows only
        // on those. For index 1, the first bundled theme compares 0 and sets i to 1, and the
        // second compares 1 and is applied. A negative or too large index falls through to false.
        int i = 0;
        for (MyLEDInstalledThemeDescription t : ThemeManager.getInstance().getInstalledThemes()) {
            if ("default".equals(t.from) && i++ == index) {
                return ThemeManager.getInstance().applyTheme(t);
            }
        }
        return false;
    }

    /** Applies the installed theme of this theme package. */
    public static boolean applyOnlineTheme(Context context, String packageName) {
        // The result is whatever ThemeManager.loadTheme returns for this package.
        return ThemeManager.getInstance().loadTheme(packageName, null, null);
    }

    /** A file the editor uses was moved: the state follows it to its new path. */
    public static void notifyCopied(String oldPath, String newPath) {
        // Works on themeState, which refers to the same object as currentTheme unless one was
        // reassigned elsewhere.
        ThemeState t = themeState;
        if (oldPath == null || t == null) return;
        // Each field is checked on its own, so every field holding oldPath moves to newPath. A
        // null oldPath or a null state changes nothing.
        if (oldPath.equals(t.bgImagePath)) t.bgImagePath = newPath;
        if (oldPath.equals(t.bgImageName)) t.bgImageName = newPath;
        if (oldPath.equals(t.fontPath)) t.fontPath = newPath;
        if (oldPath.equals(t.soundPath)) t.soundPath = newPath;
        if (oldPath.equals(t.swipeColorPath)) t.swipeColorPath = newPath;
        if (oldPath.equals(t.backgroundPath)) t.backgroundPath = newPath;
    }

    /**
     * Unpacks a zip into destDir. Entries that would land outside destDir are skipped. Any
     * failure to read the zip or write a file is reported as FileNotFoundException.
     */
    public static void unzip(String zipPath, String destDir) throws FileNotFoundException {
        File dest = new File(destDir);
        // The destination is created up front so its canonical path can be resolved even for a new
        // folder.
        dest.mkdirs();
        try {
            // The trailing separator makes the prefix test exact: with dest "/x/theme", an entry
            // resolving to "/x/theme2/a" fails the check instead of matching as a prefix.
            String destCanonical = dest.getCanonicalPath() + File.separator;
            ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)));
            try {
                byte[] buffer = new byte[8192];
                ZipEntry entry;
                while ((entry = in.getNextEntry()) != null) {
                    File file = new File(dest, entry.getName());
                    // Canonical paths resolve "..", so an entry named "../a.txt" resolves outside
                    // dest and is skipped.
                    if (!file.getCanonicalPath().startsWith(destCanonical)) continue;
                    if (entry.isDirectory()) {
                        file.mkdirs();
                        continue;
                    }
                    // Parent folders are made for file entries too, because a zip need not list
                    // directory entries before their files.
                    file.getParentFile().mkdirs();
                    // read returns -1 at the end of the current entry, not of the whole zip, so
                    // each file gets only its own bytes. The 8 KB buffer is reused across entries.
                    OutputStream out = new FileOutputStream(file);
                    try {
                        int read;
                        while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
                    } finally {
                        // Closed even when a write fails; the exception then ends the whole unzip,
                        // and files already written stay in place.
                        out.close();
                    }
                }
            } finally {
                in.close();
            }
        } catch (FileNotFoundException e) {
            // Rethrown unchanged, so a missing zip keeps its original message.
            throw e;
        } catch (IOException e) {
            // Other I/O errors are wrapped to fit the declared exception; the cause's message is
            // kept but not the exception itself.
            throw new FileNotFoundException("cannot unzip " + zipPath + ": " + e.getMessage());
        }
    }
}
