package util;

import android.content.Context;

import com.google.gson.Gson;

import app.model.DisplayConfig;
import prefs.PrefsProvider;

/**
 * Keeps the settings snapshot of the DIY theme being saved in the preferences ("diy_config", as
 * JSON), written at once with commitNow or in the background otherwise.
 */
public final class ThemeSaver {

    private ThemeSaver() {
    }

    public static void save(Context context, DisplayConfig config, boolean commitNow) {
        android.content.SharedPreferences.Editor editor = PrefsProvider.getPreferences(context).edit()
                .putString("diy_config", new Gson().toJson(config));
        if (commitNow) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
