package appconfig;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Puts a value under a preference key given as a string resource.
 */
public final class PrefsHelper {

    private PrefsHelper() {
    }

    public static void putBoolean(Context context, int keyRes, SharedPreferences.Editor editor, boolean value) {
        editor.putBoolean(context.getString(keyRes), value);
    }
}
