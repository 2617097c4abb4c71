package utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;

import storage.StoragePaths;

/**
 * Connectivity checks plus the file, package and theme helpers the screens share.
 */
public final class NetworkUtils {

    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    /** The keyboard colour themes the settings screen offers, by the index stored under pkeyboardTheme. */
    public static final int[] backgroundResources = {
            R.drawable.kb_theme_1, R.drawable.kb_theme_2, R.drawable.kb_theme_3,
            R.drawable.kb_theme_4, R.drawable.kb_theme_5, R.drawable.kb_theme_6
    };

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * Sets up the storage folders and stores the wallpaper folders under the keys the wallpaper
     * screens read ("WallaperDataPath", "GfxWallpaperDataPath", "saveWallpapers"), without a
     * trailing separator.
     */
    public static void initialize(Context context, SharedPreferences prefs) {
        new StoragePaths(context);
        prefs.edit()
                .putString("WallaperDataPath", trim(StoragePaths.getGifWallpapersDir()))
                .putString("GfxWallpaperDataPath", trim(StoragePaths.getParallaxWallpapersDir()))
                .putString("saveWallpapers", trim(StoragePaths.getSavedWallpapersDir()))
                .apply();
    }

    public static void init(Context context, SharedPreferences prefs) {
        initialize(context, prefs);
    }

    public static void initPaths(Context context, SharedPreferences prefs) {
        initialize(context, prefs);
    }

    private static String trim(String dir) {
        return dir.substring(0, dir.length() - 1);
    }

    public static boolean isPackageInstalled(PackageManager packageManager, String packageName) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void uninstallPackage(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Registers a theme just extracted into the themes folder: the theme list is read again, so
     * the new theme is listed and can be applied.
     */
    public static void installTheme(Context context, String themeDir) {
        ThemeManager.getInstance().loadThemes();
    }

    /** Opens the app's store page, in the store app when there is one, else in the browser. */
    public static void openAppInStore(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + packageName)));
        }
    }

    /** Deletes a file or a folder with everything in it. */
    public static void deletePath(String path) {
        deleteRecursively(new File(path));
    }

    public static void deleteFile(String path) {
        deletePath(path);
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /** The theme image folder for this screen's density: "drawable-xhdpi", "-xxhdpi" or "-xxxhdpi". */
    public static String getThemeFolderName(Context context) {
        int density = context.getResources().getDisplayMetrics().densityDpi;
        if (density <= 320) {
            return "drawable-xhdpi";
        } else if (density >= 640) {
            return "drawable-xxxhdpi";
        }
        return "drawable-xxhdpi";
    }

    /** The density folder as a path part, to be put after a theme folder. */
    public static String getThemeFolderSuffix(Context context) {
        return "/" + getThemeFolderName(context);
    }

    /**
     * Shares a theme's preview image with a store link to the given package. A sample theme's
     * image is read from the app's assets, any other from its file.
     */
    public static class ShareThemeTask extends AsyncTask<Void, Void, Intent> {
        public final Context context;
        public final String imagePath;
        public final String packageName;
        public final boolean fromAssets;

        public ShareThemeTask(Context context, String imagePath, String packageName, boolean fromAssets) {
            this.context = context;
            this.imagePath = imagePath;
            this.packageName = packageName;
            this.fromAssets = fromAssets;
        }

        @Override
        protected Intent doInBackground(Void... voids) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, STORE_URL + packageName);
            try {
                Bitmap bitmap;
                if (fromAssets) {
                    String assetPath = imagePath.replaceFirst("^/?(android_asset/)?", "");
                    try (InputStream in = context.getAssets().open(assetPath)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                } else {
                    bitmap = BitmapFactory.decodeFile(imagePath);
                }
                String url = bitmap == null ? null
                        : MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "theme", null);
                if (url != null) {
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
                }
            } catch (IOException | RuntimeException e) {
                // The link is shared without the image.
            }
            return intent;
        }

        @Override
        protected void onPostExecute(Intent intent) {
            Intent chooser = Intent.createChooser(intent, "Share theme");
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        }
    }
}
