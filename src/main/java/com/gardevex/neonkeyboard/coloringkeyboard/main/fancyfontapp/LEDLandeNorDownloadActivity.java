/*
 * Shows a downloadable list of fancy fonts and stores the glyph mapping of each font fetched for
 * it. onCreate builds the screen, picks a banner ad and, when online, calls loadFontList, which
 * queues a request for json/Fancy_Fonts.json under the saved BASE_URL. FontListTask parses that
 * reply into the shared fonts list and rebinds the list view. FontMapTask turns one font's glyph
 * array into a code-point map, adds it to AppInitializer.fontMaps, saves every map as JSON under
 * "hm_fancy" and then shows a full-screen ad. Ad rotation state lives in SharedPreferences keys
 * that each banner load or full-screen show flips or advances.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.fancyfontapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.ads.AdSize;
import com.google.gson.Gson;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main.LEDMainActivity;

import app.prefs.PreferenceUtils;


import landenor.ui.AppInitializer;
import landenor.ui.FontDownloadAdapter;
import landenor.ui.FontItem;

import prefs.PrefsProvider;
import utils.NetworkUtils;
import ads.AdManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import network.JsonRequest;
import network.RequestManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LEDLandeNorDownloadActivity extends Activity {

    public ProgressDialog progressDialog;
    /**
     * Created empty in onCreate and filled by FontListTask; this class only appends to it, and
     * both adapters built here are given this same list.
     */
    public ArrayList<FontItem> fonts;
    public ListView listView;
    public FontDownloadAdapter adapter;
    public AppCompatImageView backButton;
    /**
     * One editor kept for the activity's life; showFullAd writes its rotation flag through it too,
     * so banner and full-screen state share it.
     */
    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences prefs;
    public RelativeLayout contentLayout, offlineLayout;
    public AdManager adManager;
    public TextView loadingText;

    @Override
    @SuppressLint("WrongConstant")

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept on while the screen is open and cleared again in onDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Only on API level 26 exactly is orientation left to the system; every other level is
        // locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_fancy_font_download);

        // This is set on every create and cleared on destroy while it still points at this
        // instance.
        LEDLandeNorDownloadActivity.current = LEDLandeNorDownloadActivity.this;

        // This class never shows the dialog; FontMapTask.onPostExecute dismisses it once a font's
        // glyphs have been stored.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Downloading LandeNor");
        progressDialog.setMessage("Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCanceledOnTouchOutside(false);

        listView = (ListView) findViewById(R.id.landeNor_downlist);
        loadingText = (TextView) findViewById(R.id.loading_tv);
        backButton = findViewById(R.id.banner_back);
        fonts = new ArrayList<FontItem>();

        // These preferences hold the ad settings read below and the BASE_URL that loadFontList
        // builds its request from.
        prefs = PrefsProvider.getPrefs(getApplicationContext());
        prefsEditor = prefs.edit();

        adManager = new AdManager(getApplicationContext());

        RelativeLayout landeNorBannerLayout = findViewById(R.id.LandeNor_Banner_Layout);
        // The banner network is chosen by the "LandeNorBanner" setting; mixed modes rotate between networks.
        if (prefs.getString("LandeNorBanner", "none").equals("admob")) {
            adManager.loadAdmobBanner(getApplicationContext(), landeNorBannerLayout, false);
        } else if (prefs.getString("LandeNorBanner", "none").equals("fb")) {
            adManager.loadFbBanner(getApplicationContext(), landeNorBannerLayout, false, AdSize.BANNER_HEIGHT_90);
        } else if (prefs.getString("LandeNorBanner", "none").equals("adx")) {
            adManager.loadAdxBanner(getApplicationContext(), landeNorBannerLayout, false);
        } else if (prefs.getString("LandeNorBanner", "none").equals("ad-adx")) {
            // The flag defaults to true, so the first visit loads AdMob and stores false, and the
            // next visit loads Adx and stores true.
            if (prefs.getBoolean("LandeNorBannerAds", true)) {
                prefsEditor.putBoolean("LandeNorBannerAds", false);
                adManager.loadAdmobBanner(getApplicationContext(), landeNorBannerLayout, false);
            } else {
                prefsEditor.putBoolean("LandeNorBannerAds", true);
                adManager.loadAdxBanner(getApplicationContext(), landeNorBannerLayout, false);
            }
            // Persisting the flipped flag is what makes the next onCreate pick the other network.
            prefsEditor.commit();
            prefsEditor.apply();
        } else if (prefs.getString("LandeNorBanner", "none").equals("both")) {
            // Same alternation as "ad-adx", but between AdMob and Facebook.
            if (prefs.getBoolean("LandeNorBannerAds", true)) {
                prefsEditor.putBoolean("LandeNorBannerAds", false);
                adManager.loadAdmobBanner(getApplicationContext(), landeNorBannerLayout, false);
            } else {
                prefsEditor.putBoolean("LandeNorBannerAds", true);
                adManager.loadFbBanner(getApplicationContext(), landeNorBannerLayout, false, AdSize.BANNER_HEIGHT_90);
            }
            prefsEditor.commit();
            prefsEditor.apply();
        } else if (prefs.getString("LandeNorBanner", "none").equals("tripple")) {
            // In the two-network modes this key is written as a boolean, and getString on a stored
            // boolean throws ClassCastException, so the key is checked against String first.
            PrefsProvider.clearIfNotType(prefs, "LandeNorBannerAds", String.class);
            // Cycles admob, then adx, then fb, then back to admob, with a missing key counting as
            // "admob"; each branch stores the next network. A stored value outside these three
            // loads nothing and stores nothing.
            if (prefs.getString("LandeNorBannerAds", "admob").equals("admob")) {
                prefsEditor.putString("LandeNorBannerAds", "adx");
                adManager.loadAdmobBanner(getApplicationContext(), landeNorBannerLayout, false);
            } else if (prefs.getString("LandeNorBannerAds", "admob").equals("adx")) {
                prefsEditor.putString("LandeNorBannerAds", "fb");
                adManager.loadAdxBanner(getApplicationContext(), landeNorBannerLayout, false);
            } else if (prefs.getString("LandeNorBannerAds", "admob").equals("fb")) {
                prefsEditor.putString("LandeNorBannerAds", "admob");
                adManager.loadFbBanner(getApplicationContext(), landeNorBannerLayout, false, AdSize.BANNER_HEIGHT_90);
            }
            prefsEditor.commit();
            prefsEditor.apply();
        } else {
            // Any other value, including the default "none", hides the banner area.
            landeNorBannerLayout.setVisibility(View.GONE);
        }

        contentLayout = findViewById(R.id.content_layout);
        offlineLayout = findViewById(R.id.offline_layout);

        ImageView refreshBtn = findViewById(R.id.colorOffline_refresh);

        // Refresh does nothing while offline, so the offline layout stays until a connection
        // exists.
        refreshBtn.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {

                if (NetworkUtils.isConnected(getApplicationContext())) {
                    contentLayout.setVisibility(View.VISIBLE);
                    offlineLayout.setVisibility(View.GONE);
                    loadFontList();
                    // This runs before the request returns; the list is filled later, when
                    // FontListTask binds a new adapter.
                    adapter.notifyDataSetChanged();
                }

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Initialisation runs only while no font maps are held; FontMapTask later adds to this
        // same map.
        if (AppInitializer.fontMaps.size() == 0) {
            AppInitializer.init(getApplicationContext());
        }
        // An adapter over the still-empty list is bound first, so the list view has an adapter
        // before any data arrives.
        adapter = new FontDownloadAdapter(this, fonts);
        listView.setAdapter(adapter);
        try {
            if (NetworkUtils.isConnected(getApplicationContext())) {
                contentLayout.setVisibility(View.VISIBLE);
                offlineLayout.setVisibility(View.GONE);
                loadFontList();
                adapter.notifyDataSetChanged();
            } else {
                contentLayout.setVisibility(View.GONE);
                offlineLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }

    // Shows a full-screen ad from the network chosen by the "LandeNorFull" setting; mixed modes rotate between networks.
    public static void showFullAd(LEDLandeNorDownloadActivity activity) {
        // Static and handed the activity explicitly, so FontMapTask can call it with its outer
        // instance.
        if (activity.prefs.getString("LandeNorFull", "none").equals("admob")) {
            activity.adManager.showAdmobFull();
        } else if (activity.prefs.getString("LandeNorFull", "none").equals("fb")) {
            activity.adManager.showFbFull();
        } else if (activity.prefs.getString("LandeNorFull", "none").equals("adx")) {
            activity.adManager.showAdxFull();
        } else if (activity.prefs.getString("LandeNorFull", "none").equals("ad-adx")) {
            // Full-screen rotation is tracked under "FancyFontFullAds1", apart from the banner's
            // "LandeNorBannerAds", so the two rotate independently.
            if (activity.prefs.getBoolean("FancyFontFullAds1", true)) {
                activity.prefsEditor.putBoolean("FancyFontFullAds1", false);
                activity.adManager.showAdmobFull();
            } else {
                activity.prefsEditor.putBoolean("FancyFontFullAds1", true);
                activity.adManager.showAdxFull();
            }
            activity.prefsEditor.commit();
            activity.prefsEditor.apply();
        } else if (activity.prefs.getString("LandeNorFull", "none").equals("both")) {
            if (activity.prefs.getBoolean("FancyFontFullAds1", true)) {
                activity.prefsEditor.putBoolean("FancyFontFullAds1", false);
                activity.adManager.showAdmobFull();
            } else {
                activity.prefsEditor.putBoolean("FancyFontFullAds1", true);
                activity.adManager.showFbFull();
            }
            activity.prefsEditor.commit();
            activity.prefsEditor.apply();
        } else if (activity.prefs.getString("LandeNorFull", "none").equals("tripple")) {
            // As with the banner, the boolean-valued key of the two-network modes is checked
            // against String before getString reads it.
            PrefsProvider.clearIfNotType(activity.prefs, "FancyFontFullAds1", String.class);
            // Three-way cycle admob, adx, fb with "admob" as the default; an unknown stored value
            // shows no ad.
            if (activity.prefs.getString("FancyFontFullAds1", "admob").equals("admob")) {
                activity.prefsEditor.putString("FancyFontFullAds1", "adx");
                activity.adManager.showAdmobFull();
            } else if (activity.prefs.getString("FancyFontFullAds1", "admob").equals("adx")) {
                activity.prefsEditor.putString("FancyFontFullAds1", "fb");
                activity.adManager.showAdxFull();
            } else if (activity.prefs.getString("FancyFontFullAds1", "admob").equals("fb")) {
                activity.prefsEditor.putString("FancyFontFullAds1", "admob");
                activity.adManager.showFbFull();
            }
            activity.prefsEditor.commit();
            activity.prefsEditor.apply();
        }
    }

    /**
     * Parses the font list reply on a background thread and rebinds the list on the UI thread.
     */
    public class FontListTask extends AsyncTask<String, Void, String> {
        public String json, baseUrl;

        @SuppressLint("WrongConstant")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        public FontListTask(String json, String baseUrl) {
            this.json = json;
            this.baseUrl = baseUrl;
        }

        /**
         * Expects an object whose "fancy_list" array holds objects with fancy_name, fancy_file,
         * fancy_thumb, is_unicode and is_thumb_display.
         */
        @Override
        protected String doInBackground(String... values) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray array = jsonObject.getJSONArray("fancy_list");
                // A JSONException ends the loop, but fonts added before the bad entry stay in the
                // list.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String name = object.getString("fancy_name");
                    // Literal backslash escapes left in the name text become real characters here.
                    name = unescapeUnicode(name);
                    // File and thumbnail paths are relative; with baseUrl "B/" and fancy_file
                    // "f1.json" the stored file is "B/f1.json".
                    String file = baseUrl + object.getString("fancy_file");
                    String thumb = baseUrl + object.getString("fancy_thumb");
                    boolean unicode = object.getBoolean("is_unicode");
                    boolean thumbEnabled = object.getBoolean("is_thumb_display");
                    fonts.add(new FontItem(name, file, thumb, unicode, thumbEnabled));
                }
            } catch (JSONException e) {
            }

            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(String result) {
            loadingText.setVisibility(View.GONE);
            // A new adapter over the filled list replaces the one bound in onCreate.
            adapter = new FontDownloadAdapter(LEDLandeNorDownloadActivity.this, fonts);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Starts the asynchronous list request; the returned empty string carries no result.
     */
    @SuppressLint("WrongConstant")
    public String loadFontList() {

        loadingText.setVisibility(View.VISIBLE);
        // Final so the listener can prefix each font's file and thumbnail with it; with BASE_URL
        // "X/" the request goes to "X/json/Fancy_Fonts.json", and with no saved value to
        // "json/Fancy_Fonts.json".
        final String baseUrl = prefs.getString("BASE_URL", "");
        String url = baseUrl + "json/" + "Fancy_Fonts.json";
        JsonRequest request = new JsonRequest(url, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                String res = (String) response;
                // Parsing is moved off the main thread into FontListTask.
                new FontListTask(res, baseUrl).execute();
            }
        }, new Response.ErrorListener() {
            // On error the offline layout is shown, so the refresh button can retry the request.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadingText.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                offlineLayout.setVisibility(View.VISIBLE);
            }
        });
        // Queued on the shared request queue obtained with the application context.
        RequestManager.getInstance(getApplicationContext()).add(request);
        return "";
    }

    /**
     * Static handle to the most recently created instance, set in onCreate and reset in onDestroy.
     */
    public static LEDLandeNorDownloadActivity current = null;

    public static String unescapeUnicode(String str) {
        int i = 0, len = str.length(), k = 0, j = 0;
        char ch, ch1;
        StringBuffer out = new StringBuffer(len);

        while (i < len) {
            ch = str.charAt(i++);

            if (ch != '\\') {
                out.append(ch);
            } else {
                ch1 = str.charAt(i++);
                switch (ch1) {
                    case 'u':
                        k = 0;
                        // Exactly four hex digits are read, each shifting the value left by four
                        // bits; for "0042" k goes 0, 0, 4, then 4*16+2 = 66.
                        for (j = 0; j < 4; j++) {
                            ch1 = str.charAt(i++);
                            switch (ch1) {
                                case '0':
                                case '1':
                                case '2':
                                case '3':
                                case '4':
                                case '5':
                                case '6':
                                case '7':
                                case '8':
                                case '9':
                                    k = (k << 4) + ch1 - '0';
                                    break;
                                case 'A':
                                case 'B':
                                case 'C':
                                case 'D':
                                case 'E':
                                case 'F':
                                    // Upper and lower case letters A to F add 10 to 15.
                                    k = (k << 4) + 10 + ch1 - 'A';
                                    break;
                                case 'a':
                                case 'b':
                                case 'c':
                                case 'd':
                                case 'e':
                                case 'f':
                                    k = (k << 4) + 10 + ch1 - 'a';
                                    break;
                                default:
                                    throw new IllegalArgumentException(
                                            "Malformed   \\uxxxx   encoding.");
                            }
                        }
                        // Four hex digits give at most 0xFFFF, so the cast to char loses nothing.
                        out.append((char) k);
                        break;
                    case 't':
                        out.append('\t');
                        break;
                    case 'r':
                        out.append('\r');
                        break;
                    case 'n':
                        out.append('\n');
                        break;
                    case 'f':
                        out.append('\f');
                        break;
                    default:
                        out.append(ch1);
                        break;
                }
            }
        }
        return out.toString();
    }

    /**
     * Parses one font's glyph list in the background, then maps it to characters, stores it and
     * shows a full-screen ad on the UI thread.
     */
    public class FontMapTask extends AsyncTask<String, Void, String> {
        public String json;
        public FontItem fontItem;
        public String[] items;

        @SuppressLint("WrongConstant")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        public FontMapTask(String json, FontItem fontItem) {
            this.json = json;
            this.fontItem = fontItem;
        }

        @Override
        protected String doInBackground(String... values) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray array = jsonObject.getJSONArray("items");
                // Sized from the "items" array; if parsing fails partway, this array keeps null in
                // the remaining slots, and if it fails before here, items stays null.
                items = new String[array.length()];
                int index = 0;
                for (int i = 0; i < array.length(); i++) {
                    String item = array.getString(i);
                    // Unicode fonts list their glyphs as escape sequences, so those entries are
                    // decoded before being stored.
                    if (fontItem.unicode) {
                        String code = unescapeUnicode(item);
                        items[index++] = code;
                    } else {
                        items[index++] = item;
                    }
                }

            } catch (Exception e) {
                Log.i("Something wrong..!", e.getMessage());
            }

            return null;
        }


        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(String result) {
            // Only a non-empty glyph array updates the maps and dismisses the dialog; the
            // full-screen ad at the end is shown either way.
            if (items != null && items.length > 0) {
                String[] alphabet = AppInitializer.alphabet;
                HashMap<Integer, String> map = new HashMap<>();
                int index = 0;
                // Maps the code points of a-z, A-Z and 0-9 to the font's glyphs in that order.
                try {
                    // 62 entries are used in order: items[0..25] to 'a'..'z', items[26..51] to
                    // 'A'..'Z' and items[52..61] to '0'..'9'. With only 30 items the index error
                    // is caught and the map holds a-z plus A-D.
                    for (int i = 97; i <= 122; i++) {
                        map.put(i, items[index++]);
                    }
                    for (int i = 65; i <= 90; i++) {
                        map.put(i, items[index++]);
                    }
                    for (int i = 48; i <= 57; i++) {
                        map.put(i, items[index++]);
                    }
                } catch (Exception ex) {
                    Log.v("Exception :", ex.getMessage());
                }
                Context context = getApplicationContext();
                String name = fontItem.name;
                LinkedHashMap<String, HashMap<Integer, String>> data = AppInitializer.fontMaps;
                // A font already stored under this name has its map replaced, and the whole
                // fontMaps set, not just this font, is saved under "hm_fancy" each time.
                if (data != null) {
                    data.put(name, map);
                    Gson gson = new Gson();
                    String hexList = gson.toJson(AppInitializer.fontMaps);
                    PreferenceUtils.putString(context, "hm_fancy", hexList);

                }
                progressDialog.dismiss();
                // Refreshes the list so rows can reflect the newly stored font.
                adapter.notifyDataSetChanged();
            }
            LEDLandeNorDownloadActivity.showFullAd(LEDLandeNorDownloadActivity.this);
        }
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP removes activities above an existing LEDMainActivity, so back from here goes
        // to the main screen and this activity finishes.
        Intent intent = new Intent(LEDLandeNorDownloadActivity.this, LEDMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A newer instance created before this one is destroyed has already taken over current,
        // and this check keeps that reference.
        if (LEDLandeNorDownloadActivity.current == this) {
            LEDLandeNorDownloadActivity.current = null;
        }
        super.onDestroy();
    }
}
