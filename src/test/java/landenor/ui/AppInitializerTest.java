/*
 * Checks AppInitializer's glyph maps for the built-in default font and for fonts read from the
 * "hm_fancy" preference. That preference holds JSON mapping a font name to decimal character codes
 * and their glyph strings.
 */
package landenor.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.prefs.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppInitializerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void builtInAndDownloadedFontsMapKeysToGlyphs() {
        // The JSON keys are strings such as "97", but the map is read with the int 97, so init
        // turns the keys into integers.
        PreferenceUtils.putString(context, "hm_fancy", "{\"Bold\":{\"97\":\"\ud835\udc1a\",\"65\":\"\ud835\udc00\"}}");
        AppInitializer.init(context);
        assertEquals("\u24d0", AppInitializer.getFontMap(context, AppInitializer.DEFAULT_FONT).get((int) 'a'));
        assertEquals("\u2460", AppInitializer.getFontMap(context, AppInitializer.DEFAULT_FONT).get((int) '1'));
        assertEquals("\ud835\udc1a", AppInitializer.getFontMap(context, "Bold").get(97));
        assertTrue(AppInitializer.downloadedFonts.containsKey("Bold"));
        // fontNames puts the default font first, then the downloaded ones.
        assertArrayEquals(new String[]{AppInitializer.DEFAULT_FONT, "Bold"}, AppInitializer.fontNames);
        // An unknown font name yields an empty map rather than null, so callers can call get on it
        // directly.
        assertTrue(AppInitializer.getFontMap(context, "Unknown").isEmpty());
    }
}
