package storage;

import android.content.Context;

import java.io.File;

/**
 * Files of the video live wallpaper.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /**
     * The one video the video live wallpaper plays: the picked or previewed video is copied here.
     */
    public static File getGifWallpaperFile(Context context) {
        new StoragePaths(context);
        return new File(StoragePaths.getWallpapersDir(), "live_wallpaper.mp4");
    }
}
