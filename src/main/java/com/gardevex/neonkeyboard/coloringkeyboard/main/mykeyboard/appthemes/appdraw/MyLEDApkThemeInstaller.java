package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appdraw;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;

/** Registers a theme just unpacked into the themes folder, and applies it when asked. */
public class MyLEDApkThemeInstaller {

    public static boolean saveTheme(int id, boolean apply) {
        ThemeManager manager = ThemeManager.getInstance();
        manager.loadThemes();
        return apply && manager.applyTheme(id);
    }
}
