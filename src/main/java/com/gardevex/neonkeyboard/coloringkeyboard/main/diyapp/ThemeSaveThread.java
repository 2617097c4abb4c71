/*
 * Saves a DIY theme built in LEDDiyActivity, taking the theme name, thumbnail and full bitmap from
 * the owning SaveThemeTask. The thread's run only posts a runnable to the UI thread, where all
 * copying and writing happens. For a new theme it creates a folder named after the theme under the
 * storage root, copies the current background, font, sound, swipe color, option images and key
 * resources into it, writes the preview images and the description and resources JSON files, then
 * installs that folder through ThemeInstaller. OnlineDataState.themeState paths are rewritten to
 * point at the copies, and several SharedPreferences flags are read and reset. The installed
 * description is stored on the task, added to ThemeManager's lists and selected, and a reload is
 * started on LEDDiyThemeListActivity.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import app.prefs.PreferenceUtils;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeFiles;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appgo.LEDInstalledThemeDescription;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appgo.ThemeInstaller;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;

import storage.StoragePaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

/**
 * The task supplies all inputs and receives the installed theme in its theme field.
 */
public class ThemeSaveThread extends Thread {
    public final LEDDiyActivity.SaveThemeTask task;

    public ThemeSaveThread(LEDDiyActivity.SaveThemeTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // runOnUiThread posts the runnable because this thread is not the UI thread, so the whole
        // save below runs on the main thread once earlier queued work has finished.
        this.task.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The task's fields are read when the runnable runs, not when the thread was
                // started.
                LEDDiyActivity activity = ThemeSaveThread.this.task.activity;
                String themeName = ThemeSaveThread.this.task.themeName;
                Bitmap previewBitmap = ThemeSaveThread.this.task.thumbnail;
                Bitmap keyboardBitmap = ThemeSaveThread.this.task.fullBitmap;
                Objects.requireNonNull(activity);
                // The external font, sound, background and swipe-color flags are cleared on every
                // save, before the edit-mode check.
                PreferenceUtils.putPreferenceBoolean(activity, "isFontExternal", false);
                PreferenceUtils.putPreferenceBoolean(activity, "isSoundExternal", false);
                PreferenceUtils.putPreferenceBoolean(activity, "isBgExternal", false);
                PreferenceUtils.putPreferenceBoolean(activity, "isSwipeColorExternal", false);
                // The new-theme path ends with its own return after installation, so the code
                // following this block runs only in edit mode.
                if (!LEDDiyActivity.isEditMode) {
                    String resizeImagePath;
                    String fullPath;
                    // The theme folder is the root path followed by the name and a slash, e.g. a
                    // theme named Neon gives the root plus Neon/; mkdir creates only that last
                    // level and returns false rather than throwing if it cannot.
                    StringBuilder sb10 = new StringBuilder();
                    sb10.append(StoragePaths.getRootPath());
                    sb10.append(themeName);
                    sb10.append("/");
                    // Stored on the activity, and every later step of this method writes into this
                    // folder.
                    activity.themeFolder = new File(sb10.toString());
                    if (!activity.themeFolder.exists()) {
                        activity.themeFolder.mkdir();
                    }
                    activity.savePreference("themeName", themeName);
                    // With isEditMode false the two outputs are DiyResize.jpg and DiyBg.jpg in the
                    // theme folder; for a theme named Neon, fullPath is the root plus
                    // Neon/DiyBg.jpg.
                    if (!LEDDiyActivity.isEditMode) {
                        StringBuilder sb11 = new StringBuilder();
                        sb11.append(activity.themeFolder.getPath());
                        sb11.append("/");
                        sb11.append("DiyResize.jpg");
                        resizeImagePath = sb11.toString();
                        StringBuilder sb12 = new StringBuilder();
                        sb12.append(activity.themeFolder.getPath());
                        sb12.append("/");
                        sb12.append("DiyBg.jpg");
                        fullPath = sb12.toString();
                    } else if (activity.fromTheme.equals("online") || activity.fromTheme.equals("static")) {
                        StringBuilder sb13 = new StringBuilder();
                        sb13.append(StoragePaths.getFilesRoot());
                        sb13.append("PritaTix/");
                        if (!new File(sb13.toString()).exists()) {
                            StringBuilder sb14 = new StringBuilder();
                            sb14.append(StoragePaths.getFilesRoot());
                            sb14.append("PritaTix/");
                            new File(sb14.toString()).mkdir();
                        }
                        StringBuilder sb15 = new StringBuilder();
                        sb15.append(StoragePaths.getFilesRoot());
                        sb15.append("PritaTix/");
                        resizeImagePath = new File(sb15.toString()).getPath() + "/DiyBg.jpg";
                        StringBuilder sb16 = new StringBuilder();
                        sb16.append(StoragePaths.getFilesRoot());
                        sb16.append("PritaTix/");
                        StringBuilder sb17 = new StringBuilder();
                        sb17.append(new File(sb16.toString()).getPath());
                        sb17.append("/");
                        sb17.append("DiyBg.jpg");
                        fullPath = sb17.toString();
                    } else {
                        StringBuilder sb18 = new StringBuilder();
                        sb18.append(new File(activity.folderName).getPath());
                        sb18.append("/");
                        sb18.append("DiyResize.jpg");
                        resizeImagePath = sb18.toString();
                        StringBuilder sb19 = new StringBuilder();
                        sb19.append(new File(activity.folderName).getPath());
                        sb19.append("/");
                        sb19.append("DiyBg.jpg");
                        fullPath = sb19.toString();
                    }
                    // commit writes diy_theme_path synchronously before any image is written, so
                    // the preference holds the path even if writing the bitmap fails later.
                    LEDDiyActivity.prefsEditor.putString("diy_theme_path", fullPath);
                    LEDDiyActivity.prefsEditor.commit();
                    try {
                        if (!LEDDiyActivity.isEditMode) {
                            // Each asset that exists is copied into the theme folder, and its
                            // themeState path is switched to the copy's absolute path before the
                            // copy runs; if a copy throws, the outer catch skips every remaining
                            // step up to installation, leaving themeState pointing at the
                            // destination.
                            if (new File(OnlineDataState.themeState.bgImagePath).exists()) {
                                File bg = new File(OnlineDataState.themeState.bgImagePath);
                                File newFile = new File(activity.themeFolder, bg.getName());
                                OnlineDataState.themeState.bgImagePath = newFile.getAbsolutePath();
                                LEDDiyActivity.copyFile(bg, newFile);
                            }
                            // An empty bgImageName skips this step; after the copy the field holds
                            // the copy's absolute path instead of a name under the resource path.
                            if (!OnlineDataState.themeState.bgImageName.equals("") && new File(StoragePaths.getResourcePath(), OnlineDataState.themeState.bgImageName).exists()) {
                                File bg2 = new File(StoragePaths.getResourcePath(), OnlineDataState.themeState.bgImageName);
                                File newFile2 = new File(activity.themeFolder, bg2.getName());
                                OnlineDataState.themeState.bgImageName = newFile2.getAbsolutePath();
                                LEDDiyActivity.copyFile(bg2, newFile2);
                            }
                            if (new File(OnlineDataState.themeState.fontPath).exists()) {
                                File font = new File(OnlineDataState.themeState.fontPath);
                                File newFont = new File(activity.themeFolder, font.getName());
                                OnlineDataState.themeState.fontPath = newFont.getAbsolutePath();
                                LEDDiyActivity.copyFile(font, newFont);
                            }
                            // Sound and swipe color are copied with copyDirectory, while
                            // background and font use copyFile.
                            if (new File(OnlineDataState.themeState.soundPath).exists()) {
                                File sound = new File(OnlineDataState.themeState.soundPath);
                                File newSound = new File(activity.themeFolder, sound.getName());
                                OnlineDataState.themeState.soundPath = newSound.getAbsolutePath();
                                LEDDiyActivity.copyDirectory(sound, newSound);
                            }
                            if (new File(OnlineDataState.themeState.swipeColorPath).exists()) {
                                File swipeColor = new File(OnlineDataState.themeState.swipeColorPath);
                                File newSwipeColor = new File(activity.themeFolder, swipeColor.getName());
                                OnlineDataState.themeState.swipeColorPath = newSwipeColor.getAbsolutePath();
                                LEDDiyActivity.copyDirectory(swipeColor, newSwipeColor);
                            }
                            // When an opt_img folder exists under the base path, it is copied as a
                            // subfolder named opt_img inside the theme folder.
                            StringBuilder sb20 = new StringBuilder();
                            sb20.append(StoragePaths.getBasePath());
                            sb20.append("opt_img");
                            if (new File(sb20.toString()).exists()) {
                                StringBuilder sb21 = new StringBuilder();
                                sb21.append(StoragePaths.getBasePath());
                                sb21.append("opt_img");
                                File optImgFile = new File(sb21.toString());
                                LEDDiyActivity.copyDirectory(optImgFile, new File(activity.themeFolder, optImgFile.getName()));
                            }
                            // With key_select set, the folder at keyPath is copied straight into
                            // the theme folder rather than into a subfolder, IOExceptions are
                            // ignored, and the flag is cleared, so later saves use
                            // copyResourceFolders unless it is set again.
                            if (LEDDiyActivity.prefs.getBoolean("key_select", false)) {
                                try {
                                    LEDDiyActivity.copyDirectory(new File(LEDDiyActivity.prefs.getString("keyPath", "")), activity.themeFolder);
                                } catch (IOException e) {
                                }
                                LEDDiyActivity.putPreferenceBoolean("key_select", false);
                            } else {
                                activity.copyResourceFolders();
                            }
                        }
                        // Each bitmap is PNG-encoded into memory and then written in one call; a
                        // null bitmap skips its file, and an IOException is only logged, so the
                        // save carries on.
                        File copyFile = new File(resizeImagePath);
                        File copyFile2 = new File(fullPath);
                        if (previewBitmap != null) {
                            try {
                                // createNewFile leaves an existing file in place, and the
                                // FileOutputStream then truncates it, so an image from an earlier
                                // save is overwritten.
                                copyFile.createNewFile();
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                previewBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                                FileOutputStream fos = new FileOutputStream(copyFile);
                                try {
                                    fos.write(bos.toByteArray());
                                } finally {
                                    fos.close();
                                }
                                // scanMediaFile is called only after the write and close have
                                // succeeded.
                                activity.scanMediaFile(activity, copyFile.getAbsolutePath());
                            } catch (IOException e) {
                                Log.i("TAG", "There was an issue saving the image.");
                            }
                        }
                        if (keyboardBitmap != null) {
                            try {
                                copyFile2.createNewFile();
                                ByteArrayOutputStream bos2 = new ByteArrayOutputStream();
                                keyboardBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos2);
                                FileOutputStream fos2 = new FileOutputStream(copyFile2);
                                try {
                                    fos2.write(bos2.toByteArray());
                                } finally {
                                    fos2.close();
                                }
                                activity.scanMediaFile(activity, copyFile2.getAbsolutePath());
                            } catch (IOException e) {
                                Log.i("TAG", "There was an issue saving the image.");
                            }
                        }
                        if (LEDDiyActivity.isEditMode) {
                            if (activity.fromTheme.equals("static")) {
                                OnlineDataState.applyStaticTheme(activity, 0);
                                LEDDiyActivity.putPreferenceBoolean("onlineThemeSelected", false);
                                LEDDiyActivity.putPreferenceBoolean("DiyActivity.key", false);
                                LEDDiyActivity.putPreferenceBoolean("diy_bg", false);
                                LEDDiyActivity.putPreferenceInt("theme_no", 0);
                                activity.savePreference("folderName", "");
                            } else if (activity.fromTheme.equals("online")) {
                                OnlineDataState.applyOnlineTheme(activity, activity.packName);
                                LEDDiyActivity.putPreferenceBoolean("DiyActivity.key", false);
                                LEDDiyActivity.putPreferenceBoolean("custom_theme", false);
                                activity.savePreference("folderName", activity.packName);
                                activity.savePreference("onlineTheme", activity.packName);
                                OnlineDataState.selectedOnlineTheme = activity.packName;
                                LEDDiyActivity.putPreferenceBoolean("onlineThemeSelected", true);
                                LEDDiyActivity.putPreferenceBoolean("diy_bg", false);
                            } else if (activity.fromTheme.equals("diy")) {
                                // Always ends in a NullPointerException.
                                Objects.requireNonNull(null);
                                throw null;
                            } else if (activity.fromTheme.equals("sdcard")) {
                                StoragePaths.prepareSdcardTheme();
                                throw null;
                            }
                        } else {
                            // The background preview comes from exactly one source, checked in
                            // order: bg_select, then gif_select, then the stored keyboard
                            // background; with both flags true only the bg_select branch runs.
                            if (LEDDiyActivity.prefs.getBoolean("bg_select", false)) {
                                try {
                                    // Any failure here, including a drawable that is not a
                                    // BitmapDrawable, is logged, and no DiyPreview.jpg is
                                    // written.
                                    Bitmap bgBitmap = ((BitmapDrawable) LEDDiyActivity.onlineThemeImage.getDrawable()).getBitmap();
                                    // previewFile and sb22 name the same DiyPreview.jpg;
                                    // keyboard_bg_path is saved only after the write and close
                                    // succeed, so a failed write leaves the preference unchanged.
                                    File previewFile = new File(activity.themeFolder.getPath(), "/DiyPreview.jpg");
                                    StringBuilder sb22 = new StringBuilder();
                                    sb22.append(activity.themeFolder.getPath());
                                    sb22.append("/DiyPreview.jpg");
                                    FileOutputStream previewOut = new FileOutputStream(previewFile);
                                    try {
                                        bgBitmap.compress(Bitmap.CompressFormat.PNG, 100, previewOut);
                                        previewOut.flush();
                                    } finally {
                                        previewOut.close();
                                    }
                                    activity.savePreference("keyboard_bg_path", sb22.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (LEDDiyActivity.prefs.getBoolean("gif_select", false)) {
                                // When the stored big GIF preview path starts with gifPathPrefix,
                                // the big preview, small preview and gif_bg_image are each copied
                                // into the theme folder; otherwise the big preview is copied to
                                // both GIF names and the PNG background is produced by
                                // savePreviewBitmap.
                                if (PreferenceUtils.getPreferenceString(activity, "keyboard_gif_bigPreview").startsWith(StoragePaths.gifPathPrefix)) {
                                    File gif_bigPreview = new File(activity.themeFolder.getPath(), "/DiyPreview.gif");
                                    File gif_smallPreview = new File(activity.themeFolder.getPath(), "/DiySmallPreview.gif");
                                    // activity.cacheFile is set to the theme's DiyGifBg.png in
                                    // both GIF branches and stays pointing there after the save.
                                    activity.cacheFile = new File(activity.themeFolder.getPath(), "/DiyGifBg.png");
                                    LEDDiyActivity.copyFile(new File(PreferenceUtils.getPreferenceString(activity, "keyboard_gif_bigPreview")), gif_bigPreview);
                                    LEDDiyActivity.copyFile(new File(PreferenceUtils.getPreferenceString(activity, "keyboard_gif_smallPreview")), gif_smallPreview);
                                    LEDDiyActivity.copyFile(new File(PreferenceUtils.getPreferenceString(activity, "gif_bg_image")), activity.cacheFile);
                                } else {
                                    File gif_bigPreview2 = new File(activity.themeFolder.getPath(), "/DiyPreview.gif");
                                    File gif_smallPreview2 = new File(activity.themeFolder.getPath(), "/DiySmallPreview.gif");
                                    activity.cacheFile = new File(activity.themeFolder.getPath(), "/DiyGifBg.png");
                                    LEDDiyActivity.copyFile(new File(PreferenceUtils.getPreferenceString(activity, "keyboard_gif_bigPreview")), gif_bigPreview2);
                                    LEDDiyActivity.copyFile(new File(PreferenceUtils.getPreferenceString(activity, "keyboard_gif_bigPreview")), gif_smallPreview2);
                                    activity.savePreviewBitmap(activity.cacheFile.getPath());
                                }
                            } else {
                                try {
                                    // keyboard_bg_path is saved before decoding, so it is stored
                                    // even when no preview image can be written.
                                    activity.savePreference("keyboard_bg_path", StoragePaths.getKeyboardBgPath());
                                    // decodeFile returns null for a missing or undecodable file,
                                    // in which case no preview is written.
                                    Bitmap newBitmap = BitmapFactory.decodeFile(StoragePaths.getKeyboardBgPath());
                                    if (newBitmap != null) {
                                        FileOutputStream out = new FileOutputStream(new File(activity.themeFolder.getPath(), "/DiyPreview.jpg"));
                                        try {
                                            newBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                            out.flush();
                                        } finally {
                                            out.close();
                                        }
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The JSON files go into root plus themeName, the same folder as
                            // themeFolder; a failure here is only printed and installation still
                            // runs.
                            try {
                                StringBuilder sb23 = new StringBuilder();
                                sb23.append(StoragePaths.getRootPath());
                                sb23.append(themeName);
                                sb23.append("/");
                                String folderPath = sb23.toString();
                                activity.writeTextFile(folderPath, activity.createOnlineThemeJson(themeName), "description.json");
                                activity.writeTextFile(folderPath, activity.createDefaultThemeJson(), "resources.json");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The install path is root plus themeName without a trailing slash, the same
                    // folder; installTheme receives it as a LocalThemeSource, the value 1 and the
                    // path, and any exception is turned into a null theme.
                    ThemeInstaller installer = ThemeInstaller.getInstance();
                    StringBuilder sb24 = new StringBuilder();
                    sb24.append(StoragePaths.getRootPath());
                    sb24.append(ThemeSaveThread.this.task.themeName);
                    String themePath = sb24.toString();
                    LEDInstalledThemeDescription theme;
                    try {
                        theme = installer.installTheme(new ThemeFiles.LocalThemeSource(themePath), 1, themePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                        theme = null;
                    }
                    // task.theme is assigned before the null check, so a failed install leaves it
                    // null and returns without touching ThemeManager.
                    ThemeSaveThread.this.task.theme = theme;
                    if (theme == null) {
                        return;
                    }
                    // loaderId and from are set before the theme is added, so ThemeManager's lists
                    // receive the tagged object, and it is added to allThemes before
                    // selectThemeById is called with its id.
                    ThemeSaveThread.this.task.theme.loaderId = 1;
                    ThemeSaveThread.this.task.theme.from = "diy_advanced";
                    ThemeManager.getInstance().allThemes.add(ThemeSaveThread.this.task.theme);
                    ThemeManager.getInstance().selectThemeById(ThemeSaveThread.this.task.theme.id);
                    ThemeManager manager = ThemeManager.getInstance();
                    LEDInstalledThemeDescription theme2 = ThemeSaveThread.this.task.theme;
                    try {
                        // diyThemes is updated first; if no list screen exists, instance is null,
                        // the dereference throws and the empty catch drops it, so the add still
                        // stands. Otherwise themeList is set to diyThemes, but ThemeReloadTask's
                        // background step replaces it with ThemeManager's installed themes.
                        manager.diyThemes.add(theme2);
                        LEDDiyThemeListActivity instance = LEDDiyThemeListActivity.instance;
                        instance.themeList = manager.diyThemes;
                        instance.new ThemeReloadTask().execute(new Void[0]);
                    } catch (Exception e) {
                    }
                    return;
                }
                // Always ends in a NullPointerException.
                if (!activity.fromTheme.equals("diy")) {
                    Objects.requireNonNull(null);
                    throw null;
                }
                activity.themeFolder = new File(StoragePaths.getRootPath() + new File(activity.folderName).getName());
                if (!activity.themeFolder.exists()) {
                    activity.themeFolder.mkdir();
                }
                Objects.requireNonNull(null);
                throw null;
            }
        });
    }
}
