package appconfig;

import android.content.SharedPreferences;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.LauncherSplashActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

import java.util.Iterator;

import cz.msebera.android.httpclient.Header;

/**
 * Handles the splash's keyboard.php answer: a JSON object whose entries are the server-controlled
 * settings (isSplash, AOpen, isLoadOnResumeAppOpen, isRemoveAdsOptionIsOn, ad modes...). Each entry
 * is stored in the splash's preferences under its own name. Success or failure, the splash then
 * preloads its ad and starts its launch timer.
 */
public class KeyboardInfoResponseHandler extends AsyncHttpResponseHandler {
    public final LauncherSplashActivity activity;

    public KeyboardInfoResponseHandler(LauncherSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            JSONObject config = new JSONObject(new String(responseBody, "UTF-8"));
            SharedPreferences.Editor editor = activity.prefs.edit();
            Iterator<String> keys = config.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = config.get(key);
                if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else {
                    editor.putString(key, String.valueOf(value));
                }
            }
            editor.commit();
        } catch (Exception e) {
        }
        goOn();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        goOn();
    }

    public void goOn() {
        LauncherSplashActivity.requestSplashAds(activity);
        activity.startDelayedLaunch();
    }
}
