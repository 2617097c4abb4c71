/*
 * Checks that AppConfig persists the onboarding flag and the chosen font through its preferences.
 * It writes with one instance and reads with a fresh one built on the same application context.
 */
package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import font.FontName;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppConfigTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void onboardingAndFontChoiceSurviveARestart() {
        AppConfig first = new AppConfig(context);
        assertFalse(first.onboardingShown);
        first.setOnboardingShown(true);
        first.setFont(new FontName("neon.ttf"));

        // A second instance stands in for a restart, so its values must come from storage and not
        // from the first object.
        AppConfig next = new AppConfig(context);
        assertTrue(next.onboardingShown);
        // FontManager reads the font name from this key when the config has none cached
        assertEquals("neon.ttf", next.prefs.getString(context.getString(0x7f13019a), null));
    }
}
