package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's default SharedPreferences: the same file that PreferenceManager's default
 * preferences name, so that screens reading either see the same keys.
 */
public final class PrefsProvider {

    private PrefsProvider() {
    }

    public static String getPreferencesName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    public static String getPrefsName(Context context) {
        return getPreferencesName(context);
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(getPreferencesName(context), Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPrefs(Context context) {
        return getPreferences(context);
    }

    public static SharedPreferences get(Context context) {
        return getPreferences(context);
    }

    public static SharedPreferences getDefault(Context context) {
        return getPreferences(context);
    }

    public static SharedPreferences getDefaultPrefs(Context context) {
        return getPreferences(context);
    }

    /**
     * The ad rotation keys hold a boolean in the two-network modes and a string in the
     * three-network mode, and the server may switch the mode between runs. A value of another type
     * than the reading mode's is removed, so that mode starts again from its default.
     */
    public static void clearIfNotType(SharedPreferences prefs, String key, Class<?> type) {
        Object value = prefs.getAll().get(key);
        if (value != null && !type.isInstance(value)) {
            prefs.edit().remove(key).commit();
        }
    }
}
