/*
 * Shows the "Special" themes in a two-column staggered grid, paged ten at a time. loadThemes posts
 * to the configured base URL. ParseThemesTask then parses the reply off the main thread into the
 * static allThemes list. It drops themes that are already installed or downloaded, and adds "Ads"
 * placeholder items when ads are on. Its onPostExecute calls loadNextPage, which copies the next
 * slice of allThemes into visibleThemes, the list the adapter draws. Scrolling to the end pages
 * further, while pull-to-refresh and the retry button start over. The flags loading, allLoaded and
 * firstPageLoad, together with loadedCount and totalCount, are shared by all of these paths.
 */
package ralrilin;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.CoinPrefs;
import prefs.PrefsProvider;
import utils.NetworkUtils;
import storage.StoragePaths;

public class SpecialFragment extends Fragment {

    /**
     * Static, so every instance shares it. It holds the full filtered list, ads included, and
     * refresh, retry and setupRecyclerView replace it with a new list.
     */
    public static ArrayList<ThemeItem> allThemes = new ArrayList<ThemeItem>();
    /**
     * The list the adapter reads. setupRecyclerView replaces it and builds a new adapter over the
     * new list, so the two always refer to the same object.
     */
    public static ArrayList<ThemeItem> visibleThemes = new ArrayList<ThemeItem>();

    public TrendingThemeAdapter adapter;
    public StaggeredGridLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public RelativeLayout emptyLayout;
    public RelativeLayout loadMoreLayout;
    public ProgressBar loadMoreProgress;

    public SharedPreferences prefs;
    public Activity activity;
    public ImageView retryButton;
    /**
     * The parse first sets this to the raw JSON array length. onPostExecute then resets it to the
     * size of allThemes, after filtering and ad insertion, and that size is what paging uses.
     */
    public int totalCount = 0;
    public View rootView;
    public PackageManager packageManager;
    public CoinPrefs purchaseManager;
    /**
     * The index in allThemes of the next item to page in. It is advanced only when there are ten
     * or more items.
     */
    public int loadedCount = 0;
    public SwipeRefreshLayout swipeRefresh;

    public boolean allLoaded = false;
    /**
     * Set while a request or its parse is running, and cleared by onFailure or onPostExecute. The
     * scroll listener and refresh both check it.
     */
    public boolean loading = false;
    public LinearLayout noResultLayout;
    public boolean firstPageLoad = true;

    @SuppressLint({"WrongConstant", "Range"})
    public String loadThemes() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        if (firstPageLoad) {
            progressBar.setVisibility(View.VISIBLE);
            firstPageLoad = false;
        } else if (emptyLayout.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        loading = true;
        String baseUrl = prefs.getString("BASE_URL", "");
        // The endpoint is BASE_URL with "GetData.php" appended directly, with no separator added
        // between them.
        String url = baseUrl + "GetData." + "php";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("fregment", "Special");
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The String(byte[]) constructor decodes the body with the platform default
                // charset.
                String response = new String(responseBody);
                // Parsing runs on a background thread. The base URL is passed along so that every
                // relative path in the reply gets it as a prefix.
                new ParseThemesTask(response, baseUrl).execute();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                // On failure, allLoaded is set so the scroll listener stops paging. The empty
                // state appears only when no themes were loaded earlier.
                progressBar.setVisibility(View.GONE);
                loading = false;
                allLoaded = true;
                if (allThemes.size() <= 0) {
                    showEmptyState();
                }
            }
        });
        return "";
    }

    public SpecialFragment() {
        activity = getActivity();
    }

    public SpecialFragment(Activity activity) {
        this.activity = activity;
    }

    @SuppressLint("WrongConstant")
    public void setupRecyclerView() {
        allThemes = new ArrayList<>();
        visibleThemes = new ArrayList<>();
        // The adapter is recreated over the new visibleThemes; otherwise it would keep drawing the
        // old list.
        adapter = new TrendingThemeAdapter(activity, visibleThemes);
        recyclerView.setItemViewCacheSize(10);
        // Two spans, and orientation 1 is vertical.
        layoutManager = new StaggeredGridLayoutManager(2, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Posted so the scroll runs after the new adapter has been attached and laid out.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(0);
            }
        });
    }

    @SuppressLint("WrongConstant")
    public void loadNextPage() {
        try {
            loadMoreLayout.setVisibility(View.VISIBLE);
            loadMoreProgress.setVisibility(View.VISIBLE);
            // The old size marks where the new items start, so only the appended range is
            // announced to the adapter.
            int start = visibleThemes.size();
            if (totalCount < 10) {
                for (int i = 0; i < totalCount; i++) {
                    visibleThemes.add(allThemes.get(i));
                }
                allLoaded = true;
            } else if (loadedCount + 10 <= totalCount) {
                for (int i = loadedCount; i < loadedCount + 10; i++) {
                    visibleThemes.add(allThemes.get(i));
                }
                loadedCount += 10;
            } else {
                for (int i = loadedCount; i < totalCount; i++) {
                    visibleThemes.add(allThemes.get(i));
                }
                loadedCount = totalCount;
                allLoaded = true;
            }
            adapter.notifyItemRangeInserted(start, visibleThemes.size() - start);
            // The load-more footer stays on screen for one second before it is hidden.
            new Handler().postDelayed(new Runnable() {
                @SuppressLint("WrongConstant")
                @Override
                public void run() {
                    loadMoreLayout.setVisibility(View.GONE);
                    loadMoreProgress.setVisibility(View.GONE);
                }
            }, 1000);
        } catch (Exception e) {
        }
    }

    @SuppressLint("WrongConstant")
    public void showEmptyState() {
        // Hides the list and the no-result layout, leaving the empty layout with the retry action.
        emptyLayout.setVisibility(View.VISIBLE);
        noResultLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Its fields point at the fragment, so doInBackground writes totalCount, allLoaded and
     * allThemes from a background thread. onPostExecute then finishes on the main thread.
     */
    public class ParseThemesTask extends AsyncTask<String, String, String> {
        public final SpecialFragment fragment = SpecialFragment.this;
        public String jsonData;
        public String baseUrl;
        /**
         * Reused for each theme in the loop, and reset to "" whenever a theme is not available.
         */
        public String downloadUrl = "";
        private boolean parseFailed = false;

        public ParseThemesTask(String json, String base) {
            jsonData = json;
            baseUrl = base;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... urls) {
            try {
                // The reply must be an object holding a "theme_list" array. A missing key anywhere
                // throws JSONException, and the themes added before that point stay in allThemes.
                JSONArray themes = new JSONObject(jsonData).getJSONArray("theme_list");
                totalCount = themes.length();
                if (themes.length() >= 1) {
                    allLoaded = false;
                    for (int i = 0; i < totalCount; i++) {
                        JSONObject themeJson = themes.getJSONObject(i);
                        String id = themeJson.getString("id");
                        String name = themeJson.getString("name");
                        String folderName = themeJson.getString("folder_name");
                        String packageName = themeJson.getString("pkg_name");
                        String previewImage = baseUrl + themeJson.getString("preview_img");
                        String bigPreview = baseUrl + themeJson.getString("big_preview");
                        String mobilePreview = baseUrl + themeJson.getString("mobile_preview");
                        String isAvailable = themeJson.getString("is_available");
                        // Only the exact string "true" gets a download link.
                        if (isAvailable.equals("true")) {
                            downloadUrl = baseUrl + themeJson.getString("direct_download_link");
                        } else {
                            downloadUrl = "";
                        }
                        String category = themeJson.getString("is_download");
                        String downloadCount = themeJson.getString("total_count");
                        String isNew = themeJson.getString("is_show");

                        // Check if already installed and downloaded
                        if (!NetworkUtils.isPackageInstalled(packageManager, packageName)) {
                            String downloadedPath = StoragePaths.getThemesPath();
                            File themeFolder = new File(downloadedPath + folderName + "_" + id);
                            if (!themeFolder.exists()) {
                                ThemeItem theme = new ThemeItem(id, name, folderName, packageName, previewImage, bigPreview, mobilePreview, isAvailable, downloadUrl, category, downloadCount, isNew);
                                allThemes.add(theme);
                            }
                        }
                    }
                    // Placeholders are added only when "SpecialNative" is not "none", at least one
                    // theme remains, and CoinPrefs does not report ads as removed.
                    if (!prefs.getString("SpecialNative", "none").equals("none") && allThemes.size() >= 1 && !purchaseManager.isRemoveAds()) {
                        // With N as the integer resource, an ad is inserted at each index that is
                        // a multiple of N while the list grows. N must be positive, because i % 0
                        // throws ArithmeticException, which the JSONException catch does not
                        // handle. For example, with N = 4 and themes t0–t9, an ad lands at index 4
                        // and then at index 8. Adding the first ad below gives Ad, t0–t3, Ad,
                        // t4–t6, Ad, t7–t9.
                        if (allThemes.size() >= activity.getResources().getInteger(R.integer.facebook_ads_after_every_n_items)) {
                            for (int i = 1; i < allThemes.size(); i++) {
                                if (i % activity.getResources().getInteger(R.integer.facebook_ads_after_every_n_items) == 0) {
                                    ThemeItem adItem = new ThemeItem("Ads", "", "", "", "", "", "", "", "", "", "", "");
                                    allThemes.add(i, adItem);
                                }
                            }
                        }
                        ThemeItem firstAdItem = new ThemeItem("Ads", "", "", "", "", "", "", "", "", "", "", "");
                        // When ads are on, the first cell is always an ad, and this shifts every
                        // earlier insertion down by one.
                        allThemes.add(0, firstAdItem);
                    }
                } else {
                    // An empty array ends paging; onPostExecute then shows the no-result layout.
                    allLoaded = true;
                }
            } catch (JSONException e) {
                // This flag lets onPostExecute tell a bad reply apart from a reply that is valid
                // but empty.
                parseFailed = true;
                try {
                    if (allThemes.size() == 0) {
                        // doInBackground is not on the main thread, so the view change is posted
                        // to it.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showEmptyState();
                            }
                        });
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                } catch (Exception ex) {
                }
            }
            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(String result) {
            // Three outcomes follow. A failed parse with nothing loaded keeps the empty state
            // shown above. A valid reply with nothing left after filtering shows the no-result
            // layout. Otherwise the first page is shown.
            progressBar.setVisibility(View.GONE);
            loading = false;
            if (parseFailed && allThemes.size() == 0) {
                totalCount = 0;
            } else if (allThemes.size() == 0) {
                totalCount = 0;
                emptyLayout.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                totalCount = allThemes.size();
                loadNextPage();
            }
        }
    }

    @SuppressLint({"InflateParams", "WrongConstant", "ResourceAsColor"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getActivity() returns null before the fragment is attached, so activity is set here even
        // when a constructor already set it.
        activity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_viewpager_special, container, false);
        // The same preference source the adapters use, and the one BASE_URL and the ad modes are
        // read from.
        prefs = PrefsProvider.getPreferences(activity);
        purchaseManager = new CoinPrefs(activity);
        packageManager = activity.getPackageManager();
        recyclerView = rootView.findViewById(R.id.list);
        progressBar = rootView.findViewById(R.id.progressBar);
        emptyLayout = rootView.findViewById(R.id.emptyLayout);
        retryButton = rootView.findViewById(R.id.retryButton);
        loadMoreProgress = rootView.findViewById(R.id.loadMoreProgress);
        loadMoreLayout = rootView.findViewById(R.id.loadMoreLayout);
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        noResultLayout = rootView.findViewById(R.id.noResultLayout);
        noResultLayout.setVisibility(View.GONE);
        loadMoreLayout.setVisibility(View.GONE);
        // Pull-to-refresh resets the paging state and the lists, unless a request or its parse is
        // still running.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (loading) {
                    // The refresh spinner is dismissed right away; the progress bar shows the
                    // reload instead.
                    swipeRefresh.setRefreshing(false);
                    return;
                }
                totalCount = 0;
                loadedCount = 0;
                setupRecyclerView();
                firstPageLoad = true;
                allThemes = new ArrayList<>();
                loading = true;
                swipeRefresh.setRefreshing(false);
                // A visible progress bar means a load is already on screen, so no second request
                // is sent.
                if (progressBar.getVisibility() != View.VISIBLE) {
                    loadThemes();
                }
            }
        });
        // The adapter and lists must exist before any load, because onPostExecute pages straight
        // into visibleThemes.
        setupRecyclerView();
        loadedCount = 0;
        allLoaded = false;
        // The first load runs only if nothing is in flight. Without a network the empty layout
        // with the retry button is shown.
        if (!allLoaded && !loading) {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                loadThemes();
            } else {
                showEmptyState();
            }
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The check is posted so that it reads positions after the current layout pass.
                recyclerView.post(new Runnable() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void run() {
                        int totalItems = layoutManager.getItemCount();
                        int lastVisibleItem = -1;
                        int firstVisibleItem = -1;

                        if ((Object) layoutManager instanceof LinearLayoutManager) {
                            lastVisibleItem = ((LinearLayoutManager) (Object) layoutManager).findLastVisibleItemPosition();
                        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                            // With null, the manager creates an array with one entry per span. The
                            // largest entry is the lowest visible item across both columns.
                            int[] lastVisiblePositions = layoutManager.findLastVisibleItemPositions(null);
                            if (lastVisiblePositions.length > 0) {
                                lastVisibleItem = lastVisiblePositions[0];
                                for (int i = 1; i < lastVisiblePositions.length; i++) {
                                    if (lastVisiblePositions[i] > lastVisibleItem) {
                                        lastVisibleItem = lastVisiblePositions[i];
                                    }
                                }
                            }
                        }
                        if ((Object) layoutManager instanceof LinearLayoutManager) {
                            firstVisibleItem = ((LinearLayoutManager) (Object) layoutManager).findFirstVisibleItemPosition();
                        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                            int[] firstVisiblePositions = layoutManager.findFirstVisibleItemPositions(null);
                            if (firstVisiblePositions.length > 0) {
                                // Only its sign is used: a negative value means nothing is visible
                                // yet.
                                firstVisibleItem = firstVisiblePositions[0];
                            }
                        }
                        // Pages only when the last adapter item is visible and nothing is running
                        // or finished. For example, with 20 items, a last visible position of 19
                        // passes the check, while 18 returns.
                        if (totalItems - 1 > lastVisibleItem || firstVisibleItem < 0 || loading || allLoaded) {
                            return;
                        }
                        loadNextPage();
                    }
                });
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // Retry does nothing offline. Online, it resets the first-load state and the full
                // list, then reloads.
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    firstPageLoad = true;
                    loadedCount = 0;
                    allThemes = new ArrayList<>();
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        loadThemes();
                    }
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
