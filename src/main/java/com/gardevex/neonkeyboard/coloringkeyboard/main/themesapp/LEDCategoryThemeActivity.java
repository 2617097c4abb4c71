/*
 * Loads the themes for the "title" and "from" extras and shows the ones not yet installed in a
 * two-column grid. loadThemes checks the network and posts the request, and a success hands the
 * body to CategoryThemesTask. The task posts the loading view, then parses and filters entries off
 * the UI thread. In onPostExecute it refills the themes list behind CategoryThemeAdapter and picks
 * either the grid or the empty view. The retry view reruns loadThemes.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.themesapp;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import prefs.PrefsProvider;
import ralrilin.CategoryThemeAdapter;
import ralrilin.ThemeItem;
import storage.StoragePaths;
import utils.NetworkUtils;

/**
 * Themes of one category or one colour (extras "title" and "from" = "Category" or "Color"),
 * fetched with POST GetData.php fregment=&lt;from&gt;, title=&lt;title&gt;, in a two-column grid.
 * Themes already installed (package or theme folder present) are left out.
 */
public class LEDCategoryThemeActivity extends AppCompatActivity {
    /**
     * Passed to the adapter in onCreate and refilled in place by onPostExecute.
     */
    public ArrayList<ThemeItem> themes = new ArrayList<>();
    public CategoryThemeAdapter adapter;
    public RecyclerView themeList;
    public View emptyView, loadingView;
    public SharedPreferences prefs;
    public PackageManager packageManager;
    public String title, from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.led_activity_category_themes);
        title = getIntent().getStringExtra("title");
        from = getIntent().getStringExtra("from");
        prefs = PrefsProvider.getPrefs(this);
        packageManager = getPackageManager();
        themeList = findViewById(R.id.category_theme_list);
        emptyView = findViewById(R.id.category_empty_view);
        loadingView = findViewById(R.id.category_loading_view);
        ((TextView) findViewById(R.id.category_title)).setText(title);
        findViewById(R.id.category_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.category_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadThemes();
            }
        });
        adapter = new CategoryThemeAdapter(this, themes);
        themeList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        themeList.setAdapter(adapter);
        loadThemes();
    }

    public void loadThemes() {
        // Without a network no request is made, and the empty view with its retry shows.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showEmptyState();
            return;
        }
        // Read once and kept final, so every preview and download path is prefixed with the same
        // base the request used.
        final String baseUrl = prefs.getString("BASE_URL", "");
        RequestParams params = new RequestParams();
        params.put("fregment", from);
        params.put("title", title);
        new AsyncHttpClient().post(baseUrl + "GetData.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] body) {
                new CategoryThemesTask(new String(body), baseUrl).execute();
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
                // A failed request shows the empty view; the retry view calls loadThemes again.
                showEmptyState();
            }
        });
    }

    public void showEmptyState() {
        loadingView.setVisibility(View.GONE);
        themeList.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Parses the theme_list answer off the UI thread into a new list, then shows it.
     */
    public class CategoryThemesTask extends AsyncTask<Void, Void, ArrayList<ThemeItem>> {
        public final LEDCategoryThemeActivity activity = LEDCategoryThemeActivity.this;
        public final String json, baseUrl;

        public CategoryThemesTask(String json, String baseUrl) {
            this.json = json;
            this.baseUrl = baseUrl;
        }

        @Override
        protected ArrayList<ThemeItem> doInBackground(Void... voids) {
            // Posts ShowLoadingRunnable to the UI thread before parsing; loadThemes itself does
            // not touch the loading view.
            activity.runOnUiThread(new ShowLoadingRunnable(this));
            ArrayList<ThemeItem> list = new ArrayList<>();
            try {
                // getString throws on any missing key, which aborts the whole parse, not just that
                // entry.
                JSONArray array = new JSONObject(json).getJSONArray("theme_list");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String id = object.getString("id");
                    String folderName = object.getString("folder_name");
                    String pkgName = object.getString("pkg_name");
                    String isAvailable = object.getString("is_available");
                    // Only the exact string "true" gets a download link; any other value leaves
                    // the link empty.
                    String link = isAvailable.equals("true") ? baseUrl + object.getString("direct_download_link") : "";
                    // The installed check runs here on the worker thread. A theme is dropped if
                    // its package is installed or its folder exists, named themes dir +
                    // folder_name + "_" + id, e.g. "neon" and "12" give "neon_12".
                    if (!NetworkUtils.isPackageInstalled(packageManager, pkgName)
                            && !new File(StoragePaths.getThemesDir() + folderName + "_" + id).exists()) {
                        list.add(new ThemeItem(id, object.getString("name"), folderName, pkgName,
                                baseUrl + object.getString("preview_img"), baseUrl + object.getString("big_preview"),
                                baseUrl + object.getString("mobile_preview"), isAvailable, link,
                                object.getString("is_download"), object.getString("total_count"), object.getString("is_show")));
                    }
                }
            } catch (JSONException e) {
                // On bad JSON, ShowOfflineRunnable is posted and null is returned, so
                // onPostExecute leaves the list and views as they were.
                activity.runOnUiThread(new ShowOfflineRunnable(this));
                return null;
            }
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<ThemeItem> list) {
            if (list == null) {
                return;
            }
            themes.clear();
            themes.addAll(list);
            adapter.notifyDataSetChanged();
            // An empty result, including one where every entry was filtered out as installed,
            // shows the empty view.
            if (themes.isEmpty()) {
                showEmptyState();
            } else {
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                themeList.setVisibility(View.VISIBLE);
            }
        }
    }
}
