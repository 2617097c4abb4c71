package com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import utils.NetworkUtils;

/**
 * Shared values and helpers of the wallpaper screens: the screen width the grids size their cells
 * from, the remote addresses of wallpaper files and icons, connectivity, and file helpers.
 */
public class AppConstants {

    /**
     * Written by the adapters from the display metrics before their cells are created.
     */
    public static int screenWidth;

    public static int getScreenWidth() {
        return screenWidth;
    }

    /**
     * A category icon named with an image extension, e.g. "city.png".
     */
    public static String getImagePath(String id, SharedPreferences prefs) {
        return prefs.getString("mydownloadpath", "") + "Wallpaper/icon/" + id;
    }

    /**
     * A category icon named without extension: its jpg thumbnail.
     */
    public static String getThumbPath(String id, SharedPreferences prefs) {
        return getImagePath(id + ".jpg", prefs);
    }

    /**
     * Address of a remote wallpaper file (image, video, zip or thumbnail) by its file name.
     */
    public static String getDownloadUrl(String fileName, SharedPreferences prefs) {
        return prefs.getString("mydownloadpath", "") + "Wallpaper/PREMIUM/" + fileName;
    }

    public static boolean isOnline(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    /**
     * The file path behind a picked media URI (its "_data" column), or "" when there is none.
     */
    public static String getPathFromUri(ContentResolver resolver, Uri uri) {
        if (uri == null) {
            return "";
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = resolver.query(uri, new String[]{"_data"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null) {
                    return path;
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * A content URI other apps can read, from the app's FileProvider.
     */
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".externalfiles", file);
    }

    public static void copyFile(File from, File to) throws IOException {
        File parent = to.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
    }
}
