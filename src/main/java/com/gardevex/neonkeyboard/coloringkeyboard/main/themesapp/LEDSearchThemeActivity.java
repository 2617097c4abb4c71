/*
 * Searches a theme catalogue fetched from the server and shows matches in a two-column grid.
 * loadThemes posts to the configured base URL, and ThemeListTask parses the reply. Themes that are
 * already installed or already present on storage go into allThemes. Category names become chips,
 * and category plus theme names feed the autocomplete suggestions. Typing, picking a suggestion or
 * tapping a chip runs SearchThemesTask, which only finds anything after a catalogue load has
 * finished; otherwise it falls back to the empty state. onCreate also chooses which network fills
 * the native banner panel, rotating between networks on successive launches for some settings.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.themesapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adroitandroid.chipcloud.ChipCloud;
import com.adroitandroid.chipcloud.ChipListener;
import com.adroitandroid.chipcloud.FlowLayout;
import com.bumptech.glide.Glide;
import com.facebook.ads.NativeBannerAdView;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import ads.AdManager;
import prefs.PrefsProvider;

import ralrilin.SearchThemeAdapter;
import ralrilin.ItemAction;
import ralrilin.StringHolder;

import decoration.ItemOffsetDecoration;

import utils.NetworkUtils;
import storage.StoragePaths;


import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Switches between three panels: the category chips (contentScroll), the results grid (themeList)
 * and the empty/offline panel, with loadingView laid over them while work is in progress.
 */
public class LEDSearchThemeActivity extends base.BaseActivity implements AdapterView.OnItemClickListener {

    public AdManager adManager;
    public AutoCompleteTextView searchInput;
    public ImageView backButton;
    public ChipCloud chipCloud;
    /**
     * Results of the latest search; SearchThemesTask clears it before each run and replaces it
     * with a de-duplicated copy once the run finishes.
     */
    public ArrayList<ItemAction> matchedThemes = new ArrayList<>();
    /**
     * Catalogue entries not yet installed or present on storage; every successful load appends to
     * it, so the list can hold repeats after the clear button reloads the catalogue.
     */
    public ArrayList<ItemAction> allThemes = new ArrayList<>();
    /**
     * Category and theme names used as autocomplete suggestions; it may hold repeats, which
     * getCategoryList removes before they reach the adapter.
     */
    public ArrayList<StringHolder> categoryItems = new ArrayList<>();
    public SearchThemeAdapter themeAdapter;
    public PackageManager packageManager;
    public RecyclerView themeList;
    public ScrollView contentScroll;
    public RelativeLayout emptyView, loadingView;
    public ImageView clearButton;
    /**
     * Chip labels in chip order, so a chip index from ChipCloud indexes straight into this list;
     * ThemeListTask swaps in an empty list while loading and its own list when done.
     */
    public ArrayList<String> categoryNames;
    /**
     * One-shot flag: a chip tap clears it just before setText, so that text change installs an
     * empty suggestion adapter instead of popping up suggestions, and the watcher then sets it
     * back to true.
     */
    public boolean filterEnabled = true;
    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences prefs;

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Leaves orientation unspecified on API 26 only and locks portrait on every other version.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.led_activity_search_themes);
        prefs = getSharedPreferences(PrefsProvider.getPrefsName(this), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        adManager = new AdManager(LEDSearchThemeActivity.this.getApplicationContext());
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.search_native_ads_panel);

        // The "SearchNativeBanner" setting picks the ad network for the panel; any unrecognised
        // value, including the "none" default, reaches the final else and hides the panel.
        if (prefs.getString("SearchNativeBanner", "none").equals("admob")) {
            adManager.showAdmobNativeBanner(getApplicationContext(), LEDSearchThemeActivity.this, relativeLayout, true);
        } else if (prefs.getString("SearchNativeBanner", "none").equals("fb")) {
            adManager.showFbNativeBanner(getApplicationContext(), LEDSearchThemeActivity.this, relativeLayout,
                    NativeBannerAdView.Type.HEIGHT_100, true);
        } else if (prefs.getString("SearchNativeBanner", "none").equals("adx")) {
            adManager.showAdxNativeBanner(getApplicationContext(), LEDSearchThemeActivity.this, relativeLayout, true);
        } else if (prefs.getString("SearchNativeBanner", "none").equals("ad-adx")) {
            // Alternates networks per launch: with the flag true (the default) it stores false and
            // shows AdMob, so the next launch sees false, stores true and shows the other network.
            if (prefs.getBoolean("SearchNativeBannerAds", true)) {
                prefsEditor.putBoolean("SearchNativeBannerAds", false);
                adManager.showAdmobNativeBanner(getApplicationContext(), LEDSearchThemeActivity.this, relativeLayout, true);
            } else {
                prefsEditor.putBoolean("SearchNativeBannerAds", true);
                adManager.showAdxNativeBanner(getApplicationContext(), LEDSearchThemeActivity.this, relativeLayout, true);
            }
            prefsEditor.commit();
            prefsEditor.apply();
        } else if (prefs.getString("SearchNativeBanner", "none").equals("both")) {
            if (prefs.getBoolean("SearchNativeBannerAds", true)) {
                prefsEditor.putBoolean("SearchNativeBannerAds", false);
                adManager.showAdmobNativeBanner(getApplicationContext(), LEDSearchThemeActivity.this, relativeLayout, true);
            } else {
                prefsEditor.putBoolean("SearchNativeBannerAds", true);
                adManager.showFbNativeBanner(getApplicationContext(), LEDSearchThemeActivity.this, relativeLayout,
                        NativeBannerAdView.Type.HEIGHT_100, true);
            }
            prefsEditor.commit();
            prefsEditor.apply();
        } else if (prefs.getString("SearchNativeBanner", "none").equals("tripple")) {
            // This key holds a boolean under the two-network modes above but a string here, so its
            // stored type is reconciled through PrefsProvider before getString reads it.
            PrefsProvider.clearIfNotType(prefs, "SearchNativeBannerAds", String.class);
            // Three-way rotation: the stored value names the network to show now and is advanced
            // to the next one, giving admob, then adx, then fb, then admob again on later
            // launches.
            if (prefs.getString("SearchNativeBannerAds", "admob").equals("admob")) {
                prefsEditor.putString("SearchNativeBannerAds", "adx");
                adManager.showAdmobNativeBanner(getApplicationContext(), LEDSearchThemeActivity.this, relativeLayout, true);
            } else if (prefs.getString("SearchNativeBannerAds", "admob").equals("adx")) {
                prefsEditor.putString("SearchNativeBannerAds", "fb");
                adManager.showAdxNativeBanner(getApplicationContext(), LEDSearchThemeActivity.this, relativeLayout, true);
            } else if (prefs.getString("SearchNativeBannerAds", "admob").equals("fb")) {
                prefsEditor.putString("SearchNativeBannerAds", "admob");
                adManager.showFbNativeBanner(getApplicationContext(), LEDSearchThemeActivity.this, relativeLayout,
                        NativeBannerAdView.Type.HEIGHT_100, true);
            }
            prefsEditor.commit();
            prefsEditor.apply();
        } else {
            relativeLayout.setVisibility(View.GONE);
        }
        searchInput = findViewById(R.id.edit_text_search);
        themeList = findViewById(R.id.search_list);
        loadingView = findViewById(R.id.loading_view);
        contentScroll = findViewById(R.id.empty_content_holder);
        backButton = findViewById(R.id.button_back);
        chipCloud = findViewById(R.id.chip_cloud);
        emptyView = findViewById(R.id.empty_list_panel);
        clearButton = findViewById(R.id.button_clear_search);
        // Two columns, matching the column count passed to ItemOffsetDecoration below.
        themeList.setLayoutManager(new GridLayoutManager(this, 2));
        packageManager = getPackageManager();
        themeList.addItemDecoration(new ItemOffsetDecoration(2, 0, false));
        searchInput.setOnItemClickListener(this);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @SuppressLint("WrongConstant")
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs a search only for non-empty text, switching to the results grid first;
                // returning false lets the default editor action handling continue.
                if (searchInput.getText().length() > 0) {
                    contentScroll.setVisibility(View.GONE);
                    themeList.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.VISIBLE);
                    searchInput.dismissDropDown();
                    new SearchThemesTask().execute(searchInput.getText() + "");
                } else {
                    Toast.makeText(getApplicationContext(), "Enter Something...!", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
        // The catalogue is fetched only when a network is reported; without one the empty panel is
        // shown and searches will find nothing.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            showContent();
            loadingView.setVisibility(View.VISIBLE);
            loadThemes();
        } else {
            showEmptyState();
        }
        clearButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // Clearing the text and reloading the catalogue appends to allThemes and
                // categoryItems again; the de-duplication in getCategoryList and
                // removeDuplicateObjectsAndBitmaps keeps those repeats out of what is displayed.
                searchInput.setText("");
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    showContent();
                    loadingView.setVisibility(View.VISIBLE);
                    loadThemes();
                } else {
                    loadingView.setVisibility(View.GONE);
                    showEmptyState();
                }
            }
        });
        backButton.setOnClickListener(new ClearSearchClickListener());
        searchInput.addTextChangedListener(new TextWatcher() {
            @SuppressLint("WrongConstant")
            @Override
            public void onTextChanged(CharSequence c, int i, int i1, int i2) {
                // Any exception from opening the drop-down is swallowed so that typing never
                // fails.
                if (c.length() > 0) {
                    try {
                        searchInput.showDropDown();
                    } catch (Exception e) {
                    }
                }
                if (filterEnabled) {
                    // A fresh adapter is built on every keystroke from the de-duplicated names, so
                    // suggestions follow whatever the latest catalogue load added.
                    searchInput.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.auto_text_view, getCategoryList(categoryItems)));
                } else {
                    filterEnabled = true;
                    searchInput.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.auto_text_view, new ArrayList<String>()));
                }
            }

            @SuppressLint("WrongConstant")
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @SuppressLint("WrongConstant")
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Skips hiding the keyboard when the activity is already finishing; a NullPointerException
        // on the way is ignored.
        if (isFinishing()) {
            return;
        }
        try {
            View view = getWindow().getCurrentFocus();
            if (view != null && view.getWindowToken() != null) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (NullPointerException e) {

        }
    }

    @SuppressLint("WrongConstant")
    public String loadThemes() {
        // baseUrl prefixes both the endpoint and every image and download path that ThemeListTask
        // builds.
        final String baseUrl = prefs.getString("BASE_URL", "");
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("value", "search_theme");
        // The request carries value=search_theme. A reply is handed to ThemeListTask for parsing,
        // and a failure shows the empty panel.
        client.post(baseUrl + "GetData." + "php", params, new AsyncHttpResponseHandler() {
            @SuppressLint("WrongConstant")
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                new ThemeListTask(new String(bytes), baseUrl).execute(new String[0]);
            }

            @SuppressLint("WrongConstant")
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                showEmptyState();
            }
        });
        // The result arrives through the callbacks above, so the return value is always an empty
        // string.
        return "";
    }


    /**
     * Hides the keyboard only when some view holds focus, since the window token comes from that
     * view.
     */
    public void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @SuppressLint("WrongConstant")
    public void showContent() {
        // Shows the chip panel and hides the other two; showEmptyState below is its counterpart,
        // and neither touches loadingView.
        emptyView.setVisibility(View.GONE);
        contentScroll.setVisibility(View.VISIBLE);
        themeList.setVisibility(View.GONE);
    }

    @SuppressLint("WrongConstant")
    public void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        contentScroll.setVisibility(View.GONE);
        themeList.setVisibility(View.GONE);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        // When the chip panel is showing and nothing is loading, the activity finishes here; the
        // checks below still run after that call.
        if (contentScroll.getVisibility() == View.VISIBLE && loadingView.getVisibility() != View.VISIBLE) {
            finish();
        }
        // While loading, back only hides the loading overlay; from the results grid it returns to
        // the chips and clears the text; in any other state the activity finishes.
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
        } else {
            if (themeList.getVisibility() == View.VISIBLE) {
                themeList.setVisibility(View.GONE);
                contentScroll.setVisibility(View.VISIBLE);
                searchInput.getText().clear();
            } else {
                finish();
            }
        }
    }

    /**
     * Listener for the back button: returns from results to the chip panel and empties the search
     * field.
     */
    public class ClearSearchClickListener implements View.OnClickListener {
        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View v) {
            searchInput.getText().clear();
            themeList.setVisibility(View.GONE);
            contentScroll.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Glide is told to release its resources only when the activity is really finishing, and
        // any exception from that call is ignored.
        if (isFinishing()) {
            try {
                Glide.with(this).onDestroy();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Parses "theme_list" off the UI thread and fills allThemes. The category lists are published
     * and chips are built in onPostExecute on the UI thread.
     */
    public class ThemeListTask extends AsyncTask<String, Void, String> {
        public String json;
        public String baseUrl;
        /**
         * Overwritten for every entry: the entry's direct link when it is available, otherwise an
         * empty string.
         */
        public String downloadLink = "";
        /**
         * Built only in the background; onPostExecute publishes them to the activity on the UI
         * thread.
         */
        private ArrayList<String> loadedNames = new ArrayList<>();
        private ArrayList<StringHolder> loadedItems = new ArrayList<>();

        @SuppressLint("WrongConstant")
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // An empty list during loading makes chipSelected's bounds check reject taps on old
            // chips.
            categoryNames = new ArrayList<>();
            loadingView.setVisibility(View.VISIBLE);
            contentScroll.setVisibility(View.VISIBLE);
        }

        @SuppressLint("WrongConstant")
        @Override
        public String doInBackground(String... phones) {
            try {
                // This local name hides the activity field, so every add below goes into
                // loadedNames rather than the list being read on the UI thread.
                ArrayList<String> categoryNames = loadedNames;
                if (json != null) {
                    JSONArray array = null;
                    try {
                        array = new JSONObject(json).getJSONArray("theme_list");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String themeId = object.getString("id");
                        String themeName = object.getString("name");
                        String themeFolder = object.getString("folder_name");
                        String themePkg = object.getString("pkg_name");
                        String themePreviewImg = baseUrl + object.getString("preview_img");
                        String bigPreviewImg = baseUrl + object.getString("big_preview");
                        String themeMobilePreviewImg = baseUrl + object.getString("mobile_preview");
                        String themeAvailable = object.getString("is_available");
                        // The download link is built only when is_available is exactly the string
                        // "true".
                        if (themeAvailable.equals("true")) {
                            downloadLink = baseUrl + object.getString("direct_download_link");
                        } else {
                            downloadLink = "";
                        }
                        String themeDownload = object.getString("is_download");
                        String themeTotalCount = object.getString("total_count");
                        String themeCategory = object.getString("category_name");
                        String themeIsShow = object.getString("is_show");
                        String pkg = themePkg;
                        // Entries whose package is installed are skipped, and so are entries whose
                        // folder exists under the themes path; for folder "neon" and id "12" the
                        // checked path is themes path + "neon_12".
                        if (!NetworkUtils.isPackageInstalled(packageManager, pkg)) {
                            // Storage DIR
                            String path = StoragePaths.getThemesPath();
                            String fullPath = path + themeFolder + "_" + themeId;
                            File zipFile = new File(fullPath);
                            if (!zipFile.exists()) {
                                ItemAction GridItem = new ItemAction(themeId, themeName, themeFolder, themePkg, themePreviewImg, bigPreviewImg,
                                        themeMobilePreviewImg, themeAvailable, downloadLink, themeDownload, themeTotalCount, themeCategory, themeIsShow);
                                allThemes.add(GridItem);
                            }
                        }
                        String cat = null;
                        try {
                            cat = object.getString("category_name");
                            // Each category goes in once, while theme names are added per entry,
                            // so names that repeat in the feed repeat here too.
                            if (!loadedItems.contains(new StringHolder(object.getString("category_name")))) {
                                loadedItems.add(new StringHolder(object.getString("category_name")));
                            }
                            loadedItems.add(new StringHolder(object.getString("name")));
                        } catch (JSONException e) {
                        }
                        // Only non-empty categories are kept, each once, to serve as chip labels.
                        if (!cat.isEmpty() && !categoryNames.contains(cat)) {
                            categoryNames.add(cat);
                        }
                        // The list is shuffled after every entry, so the final chip order is
                        // random on each load.
                        Collections.shuffle(categoryNames);
                    }
                }
            } catch (Exception e) {
                // Any failure stops parsing, and the entries and names gathered up to that point
                // are kept.
                Log.v("Exception :", e.getMessage());
            }
            return "";
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(String html) {
            categoryNames = loadedNames;
            categoryItems.addAll(loadedItems);
            // Chips are built only when at least one category was read; otherwise only the loading
            // overlay is hidden.
            if (categoryNames.size() > 0) {
                showContent();
                String[] labels = categoryNames.toArray(new String[categoryNames.size()]);
                ChipCloud.Mode mode = ChipCloud.Mode.SINGLE;
                Boolean allCaps = Boolean.FALSE;
                FlowLayout.Gravity gravity = FlowLayout.Gravity.CENTER;
                int textSize = (int) getResources().getDimensionPixelSize(R.dimen.chip_text_size);
                int hSpacing = getResources().getDimensionPixelSize(R.dimen.chip_horizontal_spacing);
                int vSpacing = getResources().getDimensionPixelSize(R.dimen.chip_vertical_spacing);
                Typeface typeface = Typeface.DEFAULT;
                ChipClickListener listener = new ChipClickListener(this);
                // Old chips are removed first so that a reload does not add a second set.
                chipCloud.removeAllViews();
                if (mode != null) {
                    chipCloud.setMode(mode);
                }
                if (gravity != null) {
                    chipCloud.setGravity(gravity);
                }
                if (typeface != null) {
                    chipCloud.setTypeface(typeface);
                }
                if (textSize != -1) {
                    chipCloud.setTextSize(textSize);
                }
                if (allCaps != null) {
                    chipCloud.setAllCaps(false);
                }
                if (hSpacing != -1) {
                    chipCloud.setMinimumHorizontalSpacing(hSpacing);
                }
                if (vSpacing != -1) {
                    chipCloud.setVerticalSpacing(vSpacing);
                }
                chipCloud.setChipListener(listener);
                // Chips are added in categoryNames order, which is what lets chipSelected map an
                // index back to a label.
                chipCloud.addChips(labels);
            }
            loadingView.setVisibility(View.GONE);
        }

        public ThemeListTask(String json, String baseUrl) {
            this.json = json;
            this.baseUrl = baseUrl;
        }
    }

    public class ChipClickListener implements ChipListener {
        public ChipClickListener(ThemeListTask themeListTask) {
        }

        @SuppressLint("WrongConstant")
        @Override
        public void chipSelected(int index) {
            // The index is checked against the current list, so a tap that arrives after the list
            // was swapped or emptied is ignored.
            if (categoryNames != null && categoryNames.size() > index) {
                filterEnabled = false;
                searchInput.setText(categoryNames.get(index));
                // Puts the cursor after the inserted category name.
                searchInput.setSelection(searchInput.getText().length());
                contentScroll.setVisibility(View.GONE);
                themeList.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.VISIBLE);
                hideKeyboard();
                new SearchThemesTask().execute(searchInput.getText() + "");
            }
        }

        @SuppressLint("WrongConstant")
        @Override
        public void chipDeselected(int index) {
            // Deselecting a chip returns to the chip panel and re-enables suggestions.
            contentScroll.setVisibility(View.VISIBLE);
            themeList.setVisibility(View.GONE);
            filterEnabled = true;
        }
    }

    /**
     * Posted to the UI thread from SearchThemesTask when there is no loaded catalogue to search.
     */
    public class ShowOfflineSearchRunnable implements Runnable {
        public ShowOfflineSearchRunnable(SearchThemesTask searchThemesTask) {
        }

        @Override
        public void run() {
            showEmptyState();
        }
    }

    /**
     * Posted to the UI thread from SearchThemesTask when the search loop throws.
     */
    public class ShowOfflineSearchRetryRunnable implements Runnable {
        public ShowOfflineSearchRetryRunnable(SearchThemesTask searchThemesTask) {
        }

        @Override
        public void run() {
            showEmptyState();
        }
    }

    public class SearchThemesTask extends AsyncTask<String, Void, String> {
        @SuppressLint("WrongConstant")
        @Override
        public void onPreExecute() {
            // Cleared on the UI thread before the background loop starts adding to it.
            matchedThemes.clear();
            super.onPreExecute();
            loadingView.setVisibility(View.VISIBLE);
        }

        @SuppressLint("WrongConstant")
        @Override
        public String doInBackground(String... phones) {
            try {
                if (allThemes.size() > 0) {
                    for (int i = 0; i < allThemes.size(); i++) {
                        // Matching is exact and case-sensitive on category or theme name: "Neon"
                        // matches a category "Neon" but not "neon" or "Neon Blue".
                        if (allThemes.get(i).category.equals(phones[0]) || allThemes.get(i).name.equals(phones[0])) {
                            matchedThemes.add(allThemes.get(i));
                        }
                    }
                    return "";
                }
            } catch (Exception e) {
                try {
                    runOnUiThread(new ShowOfflineSearchRetryRunnable(this));
                } catch (Exception ignored) {
                }
                return "";
            }
            // Nothing has been loaded to search in
            try {
                // Reached only when allThemes is empty; onPostExecute then also finds no matches
                // and shows the empty panel again.
                runOnUiThread(new ShowOfflineSearchRunnable(this));
            } catch (Exception ignored) {
            }
            return "";
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(String html) {
            super.onPostExecute(html);
            if (matchedThemes.size() > 0) {
                // Drops repeated paths and any entry whose path already exists as a file before
                // the adapter is built.
                matchedThemes = removeDuplicateObjectsAndBitmaps(matchedThemes);
                themeAdapter = new SearchThemeAdapter(getApplicationContext(), matchedThemes, LEDSearchThemeActivity.this);
                themeList.setAdapter(themeAdapter);
                loadingView.setVisibility(View.GONE);
            } else {
                loadingView.setVisibility(View.GONE);
                showEmptyState();
            }
        }
    }

    /**
     * Keeps the first occurrence of each value in order, so values [A, B, A] yield [A, B].
     */
    private ArrayList<String> getCategoryList(ArrayList<StringHolder> categoryItem) {
        ArrayList<String> new_list = new ArrayList<>();
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < categoryItem.size(); i++) {
            if (!list.contains(categoryItem.get(i).value)) {
                list.add(categoryItem.get(i).value + "");
                new_list.add(categoryItem.get(i).value);
            }
        }
        return new_list;
    }

    /**
     * Keeps the first entry for each path and skips entries whose path exists on storage: two
     * entries sharing path P, with no file at P, leave one entry.
     */
    private ArrayList<ItemAction> removeDuplicateObjectsAndBitmaps(ArrayList<ItemAction> objList) {
        ArrayList<ItemAction> new_list = new ArrayList<>();
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < objList.size(); i++) {
            if (!list.contains(objList.get(i).path) && !new File(objList.get(i).path).exists()) {
                list.add(objList.get(i).path + "");
                new_list.add(objList.get(i));
            }
        }
        return new_list;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // By the time this runs, the chosen suggestion has been placed in the field, so the search
        // uses that text.
        contentScroll.setVisibility(View.GONE);
        themeList.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        hideKeyboard();
        new SearchThemesTask().execute(searchInput.getText() + "");
    }
}
