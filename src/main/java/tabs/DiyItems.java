package tabs;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;
import prefs.PrefsProvider;

/**
 * The item lists of the DIY editor's tabs: json/diy_items.json on the content server (BASE_URL),
 * one array per tab. Paths in it are relative to BASE_URL.
 */
public final class DiyItems {

    public interface Listener {
        void onItems(JSONArray items);
    }

    static JSONObject cache;

    private DiyItems() {
    }

    public static String baseUrl(Context context) {
        return PrefsProvider.getPreferences(context).getString("BASE_URL", "");
    }

    /** Hands the array of this tab to the listener on the main thread; an empty one when offline. */
    public static void load(Context context, final String key, final Listener listener) {
        if (cache != null) {
            listener.onItems(array(key));
            return;
        }
        new AsyncHttpClient().get(baseUrl(context) + "json/diy_items.json", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    cache = new JSONObject(new String(responseBody, "UTF-8"));
                } catch (Exception e) {
                    cache = null;
                }
                listener.onItems(array(key));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                listener.onItems(new JSONArray());
            }
        });
    }

    static JSONArray array(String key) {
        JSONArray array = cache == null ? null : cache.optJSONArray(key);
        return array == null ? new JSONArray() : array;
    }
}
