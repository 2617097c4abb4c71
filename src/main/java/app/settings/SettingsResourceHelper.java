/*
 * Reads a boolean preference whose default comes from a boolean resource. The first activity
 * supplies the Resources for resourceId, and any value already stored under prefKey through prefs
 * takes precedence over that default.
 */
package app.settings;

import android.content.res.Resources;

import app.prefs.PreferenceUtils;

import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

public final class SettingsResourceHelper {
    public static boolean applyBooleanResource(final LEDSettingsActivity activity, final int resourceId, final LEDSettingsActivity prefs, final String prefKey) {
        final Resources resources = activity.getResources();
        final boolean prefsBool = resources.getBoolean(resourceId);
        return PreferenceUtils.getBoolean(prefs, prefKey, prefsBool);
    }
}
