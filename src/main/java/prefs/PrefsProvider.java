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
}
