/*
 * Checks the start-up setup of app folders: after NetworkUtils.initialize and the StoragePaths
 * constructor run, the app's folders exist under its external files directory. The wallpaper
 * folder paths must also be stored in preferences.
 */
package storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import prefs.PrefsProvider;
import utils.NetworkUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoragePathsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void splashSetupCreatesTheAppFoldersAndStoresTheWallpaperFolders() {
        SharedPreferences prefs = PrefsProvider.getPreferences(context);
        // LauncherSplashActivity's order
        NetworkUtils.initialize(context, prefs);
        new StoragePaths(context);

        // The base path lies under getExternalFilesDir(null) and ends with a separator, so the
        // other folders can be formed by appending names.
        String base = StoragePaths.getBasePath();
        assertTrue(base.startsWith(context.getExternalFilesDir(null).getAbsolutePath()));
        assertTrue(base.endsWith(File.separator));
        // Each of these seven getters must name a folder that the constructor has already created.
        for (String dir : new String[]{StoragePaths.getThemesDir(), StoragePaths.getResourcesDir(),
                StoragePaths.getFontsDir(), StoragePaths.getSoundDir(), StoragePaths.getStickersPath(),
                StoragePaths.getStickerPath(), StoragePaths.getEmojiArtFolder()}) {
            assertTrue(dir, new File(dir).isDirectory());
        }
        // the DIY folder is the DIY editor's first-run marker, so it is left to the editor
        assertFalse(new File(StoragePaths.getDiyFolderPath()).exists());
        // the wallpaper screens append "/" + a name to these
        assertTrue(new File(prefs.getString("WallaperDataPath", null)).isDirectory());
        assertTrue(new File(prefs.getString("GfxWallpaperDataPath", null)).isDirectory());
        // saveWallpapers is stored without a trailing slash, while getSavedWallpapersDir returns
        // the same path with one.
        assertEquals(StoragePaths.getSavedWallpapersDir(), prefs.getString("saveWallpapers", null) + "/");
    }
}
