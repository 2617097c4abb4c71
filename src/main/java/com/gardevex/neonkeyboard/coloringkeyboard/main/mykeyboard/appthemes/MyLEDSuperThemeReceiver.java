package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appgo.LEDApkThemeInstaller;

/**
 * Hears a theme APK announce its theme (THEME_APPLIED, extras "package-name", "go_res_zip_path",
 * "go_theme_id"): keeps the request in the preferences, where the main screen finds it again, and
 * starts the import.
 */
public class MyLEDSuperThemeReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.intent.action.THEME_APPLIED";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION.equals(intent.getAction())) return;
        String pkg = intent.getStringExtra("package-name");
        if (pkg == null || pkg.isEmpty()) return;
        String zipPath = intent.getStringExtra("go_res_zip_path");
        int themeId = intent.getIntExtra("go_theme_id", -1);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("package-name", pkg)
                .putString("go_res_zip_path", zipPath == null ? "" : zipPath)
                .putInt("go_theme_id", themeId)
                .putBoolean("com.mykeyboard.THEME_APPLIED", true)
                .putString("com.mykeyboard.THEME_TO_LOAD", pkg)
                .apply();
        Intent work = new Intent(context, LEDApkThemeInstaller.class);
        work.putExtras(intent);
        LEDApkThemeInstaller.enqueue(context, work);
    }
}
