/*
 * Imports a theme delivered by another installed package and applies it, as background work queued
 * under a fixed job id. onHandleWork reads three intent extras and passes them to importTheme.
 * importTheme unpacks the zip into a folder named after the package, merges identifying fields
 * into its description.json, reloads ThemeManager and returns the installed description whose path
 * is that folder. Only a non-null result is applied. A zip path that is not an existing file is
 * treated as an asset of that package and copied into the cache first.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appgo;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.MyLEDInstalledThemeDescription;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeFiles;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import storage.StoragePaths;

/**
 * Imports the theme of a theme APK (job 1986): the APK's resource zip ("go_res_zip_path", a file
 * or an asset of the package "package-name") is unpacked into the themes folder as a theme of
 * type "apk" with the id "go_theme_id", which is then applied.
 */
public class LEDApkThemeInstaller extends JobIntentService {

    public static final int JOB_ID = 1986;

    /**
     * JobIntentService needs the same job id on every enqueue for one service class, which is why
     * the shared constant is used.
     */
    public static void enqueue(Context context, Intent work) {
        enqueueWork(context, LEDApkThemeInstaller.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String pkg = intent.getStringExtra("package-name");
        String zipPath = intent.getStringExtra("go_res_zip_path");
        // A missing id extra gives -1, which is then written into description.json as "-1".
        int themeId = intent.getIntExtra("go_theme_id", -1);
        MyLEDInstalledThemeDescription theme = importTheme(this, pkg, zipPath, themeId);
        if (theme != null) {
            ThemeManager.getInstance().applyTheme(theme);
        }
    }

    /** Unpacks and registers the theme; null when the package or zip can't be read. */
    public static MyLEDInstalledThemeDescription importTheme(Context context, String pkg, String zipPath, int themeId) {
        if (pkg == null || pkg.isEmpty() || zipPath == null || zipPath.isEmpty()) return null;
        if (StoragePaths.rootPath == null) new StoragePaths(context);
        File folder = new File(StoragePaths.getThemesDir(), pkg);
        File zip = new File(zipPath);
        File temp = null;
        try {
            // If the package is not installed or the asset is missing, createPackageContext or
            // open throws; the catch below handles that and the method returns null.
            if (!zip.isFile()) {
                // The zip is an asset of the theme package.
                temp = new File(context.getCacheDir(), pkg + ".zip");
                try (InputStream in = context.createPackageContext(pkg, 0).getAssets().open(zipPath);
                     OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
                }
                zip = temp;
            }
            folder.mkdirs();
            OnlineDataState.unzip(zip.getPath(), folder.getPath());
            ThemeFiles.LocalThemeSource source = new ThemeFiles.LocalThemeSource(folder.getPath());
            JSONObject description = source.exists(ThemeFiles.DESCRIPTION_JSON)
                    ? new JSONObject(ThemeFiles.readText(source, ThemeFiles.DESCRIPTION_JSON)) : new JSONObject();
            // Existing keys are kept except id, pkg_name and res_type, which are always
            // overwritten. For example, themeId 42 and package p give "id":"42", "pkg_name":"p"
            // and "res_type":"apk", and "name":"p" is added only when no name was present.
            if (!description.has("name")) description.put("name", pkg);
            description.put("id", String.valueOf(themeId));
            description.put("pkg_name", pkg);
            description.put("res_type", "apk");
            try (OutputStream out = new FileOutputStream(source.getFile(ThemeFiles.DESCRIPTION_JSON))) {
                out.write(description.toString().getBytes("UTF-8"));
            }
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on success and on failure, so the cached copy never outlives the call; the
            // return null in the catch also passes through here.
            if (temp != null) temp.delete();
        }
        ThemeManager manager = ThemeManager.getInstance();
        manager.loadThemes();
        manager.addPackageTheme(pkg, themeId);
        for (MyLEDInstalledThemeDescription t : manager.getInstalledThemes()) {
            // The match is by folder path, so the result is the description ThemeManager built
            // from the folder just written. If no description has that path, the method returns
            // null and the unpacked files remain on disk.
            if (t instanceof LEDInstalledThemeDescription && folder.getPath().equals(((LEDInstalledThemeDescription) t).path)) {
                return t;
            }
        }
        return null;
    }
}
