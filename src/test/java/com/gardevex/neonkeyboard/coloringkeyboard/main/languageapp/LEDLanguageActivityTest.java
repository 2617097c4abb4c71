/*
 * Checks that picking a language in the list makes it the palette manager's current language and
 * saves its locale under the current_language preference.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.languageapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.applanguages.MyLEDLanguage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import managers.ColorPaletteManager;
import prefs.PrefsProvider;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LEDLanguageActivityTest {

    @Test
    public void choosingALanguageMakesItTheKeyboardLanguage() {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh manager is installed as the singleton and one language is added; with the one it
        // already holds, the list shows two rows, the first checked.
        ColorPaletteManager.instance = new ColorPaletteManager(app);
        ColorPaletteManager.instance.languages.add(new MyLEDLanguage("fr_FR"));

        LEDLanguageActivity activity = Robolectric.buildActivity(LEDLanguageActivity.class).setup().get();
        assertEquals(2, activity.listView.getAdapter().getCount());
        assertEquals(0, activity.listView.getCheckedItemPosition());

        // Clicking row 1, the added language, must change both the in-memory current language and
        // the stored preference.
        shadowOf(activity.listView).performItemClick(1);

        assertEquals("fr_FR", ColorPaletteManager.getInstance().getCurrentLanguage().getLocale());
        assertEquals("fr_FR", PrefsProvider.get(app).getString("current_language", null));
    }
}
