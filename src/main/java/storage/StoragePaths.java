package storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's folders, all under its own files directory (external when mounted, else internal).
 * {@code new StoragePaths(context)} sets the base path and creates the folders; it is safe to
 * call repeatedly. Every folder getter returns a path ending in a separator.
 */
public class StoragePaths {

    public static String rootPath;
    public static String gifPathPrefix;

    // Editor and download state flags shared by the DIY screens.
    public static boolean downloading;
    public static boolean editingTheme;
    public static boolean editorOpen;
    public static boolean keyboardHidden;
    public static boolean overlayHidden;
    public static boolean previewHidden;
    public static boolean isPreviewHidden;
    public static boolean showBottomBar;
    public static boolean bottomBarEnabled;
    public static boolean showPreviewBadge;
    public static boolean showAnimation;
    public static boolean optionTabSelected;
    public static boolean gifDownloaded;
    public static boolean gifSelected;
    public static boolean useExternal;
    public static boolean isBlurDisabled;

    public StoragePaths(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        rootPath = dir.getAbsolutePath() + File.separator;
        gifPathPrefix = rootPath + "DIYGIFBackground";
        // The DIY folder is left out: LEDDiyActivity creates it on its first run.
        String[] folders = {getThemesDir(), getResourcesDir(), getFontsDir(), getSoundDir(),
                getStickersPath(), getStickerPath(), getEmojiArtFolder(), getWallpapersDir(),
                getGifWallpapersDir(), getParallaxWallpapersDir(), getSavedWallpapersDir(),
                getFallingDir(), getEffectsDir(), getAnimationDir(), sparkleDirPath()};
        for (String folder : folders) {
            new File(folder).mkdirs();
        }
    }

    /** The base folder, ending in a separator. */
    public static String getBasePath() {
        return rootPath;
    }

    public static String getStoragePath() {
        return getBasePath();
    }

    public static String getFilesRoot() {
        return getBasePath();
    }

    /** The device's shared storage root, ending in a separator. */
    public static String getStorageRoot(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    /** Downloaded and default themes (theme zips are extracted here too). */
    public static String getThemesDir() {
        return rootPath + "themes" + File.separator;
    }

    public static String getThemesPath() {
        return getThemesDir();
    }

    public static String getThemesDirectory() {
        return getThemesDir();
    }

    public static String getThemeZipDir() {
        return getThemesDir();
    }

    /** The default theme's resources (resources.json, background images). */
    public static String getResourcesDir() {
        return rootPath + "resources" + File.separator;
    }

    public static String getResourcePath() {
        return getResourcesDir();
    }

    public static String getThemeJsonDir() {
        return getResourcesDir();
    }

    public static String getDefaultThemeDir() {
        return getResourcesDir();
    }

    /** The default theme, which has no folder of its own among the installed ones. */
    public static String getThemePath() {
        return getDefaultThemeDir();
    }

    public static String getKeyboardBgPath() {
        return getResourcesDir() + "Keyboard_image.jpg";
    }

    public static String getDefaultBgPath() {
        return getKeyboardBgPath();
    }

    public static String getFontsDir() {
        return rootPath + "fonts" + File.separator;
    }

    public static String getFontsPath() {
        return getFontsDir();
    }

    public static String getFontDir() {
        return getFontsDir();
    }

    public static String getFontTempDir() {
        return getFontsDir();
    }

    public static String getSoundDir() {
        return rootPath + "sounds" + File.separator;
    }

    public static String getSoundDirPath() {
        return getSoundDir();
    }

    public static String soundDirPath() {
        return getSoundDir();
    }

    public static String getSoundDirectory() {
        return getSoundDir();
    }

    public static String getStickersPath() {
        return rootPath + "stickers" + File.separator;
    }

    /** GIF sticker packs. */
    public static String getStickerPath() {
        return rootPath + "gif_stickers" + File.separator;
    }

    public static String getEmojiArtFolder() {
        return rootPath + "emoji_art" + File.separator;
    }

    public static String getWallpapersDir() {
        return rootPath + "wallpapers" + File.separator;
    }

    public static String getGifWallpapersDir() {
        return getWallpapersDir() + "gif" + File.separator;
    }

    public static String getParallaxWallpapersDir() {
        return getWallpapersDir() + "parallax" + File.separator;
    }

    public static String getSavedWallpapersDir() {
        return getWallpapersDir() + "saved" + File.separator;
    }

    /** The DIY editor's folder: its default and downloaded key themes and cropped photos. */
    public static String getDiyFolderPath() {
        return rootPath + "DIY" + File.separator;
    }

    /** The themes the user saves in the DIY editor: "My Theme N" folders only, so it numbers them. */
    public static String getRootPath() {
        return rootPath + "MyThemes" + File.separator;
    }

    public static String root() {
        return getDiyFolderPath();
    }

    public static String getThemeDir() {
        return getDiyFolderPath();
    }

    public static String getThemeDirectory() {
        return getDiyFolderPath();
    }

    public static String getDownloadDir() {
        return getDiyFolderPath();
    }

    public static String getCustomThemesDir() {
        return getRootPath();
    }

    /** The default key theme, whose folders a new DIY theme starts from. */
    public static String baseFolder() {
        return getDiyFolderPath() + "Default" + File.separator;
    }

    public static void prepareSdcardTheme() {
        new File(getDiyFolderPath()).mkdirs();
    }

    public static String getFallingDir() {
        return rootPath + "falling" + File.separator;
    }

    public static String getEffectsDir() {
        return rootPath + "effects" + File.separator;
    }

    public static String getAnimationDir() {
        return rootPath + "animations" + File.separator;
    }

    public static String sparkleDirPath() {
        return rootPath + "sparkles" + File.separator;
    }
}
