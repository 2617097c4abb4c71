/*
 * Every helper fetches the SharedPreferences from PrefsProvider on each call through prefs(), so
 * the class keeps no state of its own. Reads without a default fall back to "" for strings, 0 for
 * ints and colours, and 255 for transparency, while the set, putValue and putPreference names only
 * forward to the matching put. Each write uses apply(), which updates the in-memory values before
 * returning and writes to disk in the background, so a get right after a put already sees the new
 * value.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import prefs.PrefsProvider;

/**
 * Static get/put helpers over the app's default preferences (PrefsProvider). Every put is
 * applied at once.
 */
public final class PreferenceUtils {

    /**
     * Static helpers only; no instances.
     */
    private PreferenceUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return PrefsProvider.getPreferences(context);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    /** The stored string, or "" when the key is unset. */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getPreferenceString(Context context, String key) {
        return getString(context, key);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    /**
     * An unset colour comes back as 0, which as an ARGB int is fully transparent black.
     */
    public static int getColor(Context context, String key) {
        return getInt(context, key);
    }

    /** An alpha value 0-255, fully opaque when unset. */
    public static int getTransparency(Context context, String key) {
        return getInt(context, key, 255);
    }

    public static float getFloat(Context context, String key, float defValue) {
        return prefs(context).getFloat(key, defValue);
    }

    /**
     * apply() reports no disk failure, and the earlier value stays in memory only until this edit
     * replaces it.
     */
    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void setString(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void setBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static void putPreferenceBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    public static void setFloat(Context context, String key, float value) {
        putFloat(context, key, value);
    }

    /**
     * Stores a float, so this key must be read back with getFloat; getInt or getString on it
     * throws ClassCastException.
     */
    public static void putValue(Context context, String key, float value) {
        putFloat(context, key, value);
    }
}
