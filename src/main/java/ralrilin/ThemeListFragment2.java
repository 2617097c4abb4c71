/*
 * Shows a paged grid of downloadable themes fetched from a server. fetchThemes posts to the stored
 * base URL. On success a ThemeListLoader parses the JSON off the UI thread into allThemes,
 * skipping themes already installed or on disk and inserting ad rows. loadNextPage then copies
 * batches of ten into visibleThemes, which the adapter displays; scrolling to the end pulls the
 * next batch, and swipe-refresh or the retry button resets paging and fetches again. The loading,
 * allLoaded, loadedCount and pageOffset fields are shared by these callbacks and the loader, and
 * they gate each other.
 */
package ralrilin;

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

import ads.CoinPrefs;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import prefs.PrefsProvider;
import utils.NetworkUtils;
import storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeListFragment2 extends Fragment {
    public RecyclerView themeRecyclerView;
    public ProgressBar progressBar;
    public LinearLayout errorLayout;
    public ThemeListAdapter adapter;
    /**
     * Static, so both lists outlive the fragment. allThemes holds every parsed item including ad
     * rows; visibleThemes holds the paged prefix the adapter shows.
     */
    public static ArrayList<ThemeItem> allThemes = new ArrayList<>();
    public static ArrayList<ThemeItem> visibleThemes = new ArrayList<>();
    public View rootView;
    public SharedPreferences prefs;
    /**
     * Number of items in allThemes available for paging; the loader first sets it to the JSON
     * array length, and onPostExecute resets it to allThemes.size(), which includes ad rows.
     */
    public int loadedCount = 0;
    /**
     * True once no further page can be added, after the last batch or after a failed or empty
     * fetch; it blocks the scroll trigger.
     */
    public boolean allLoaded = false;
    /**
     * True while a fetch or parse is in flight; cleared in onFailure and onPostExecute, and
     * checked by refresh and the scroll trigger.
     */
    public boolean loading = false;
    public SwipeRefreshLayout swipeRefresh;
    public StaggeredGridLayoutManager layoutManager;
    public RelativeLayout emptyView, loadMoreLayout;
    public ImageView retryButton;
    public CoinPrefs premiumChecker;
    public Activity activity;
    public ProgressBar moreProgressBar;
    public PackageManager packageManager;
    /**
     * Index in allThemes where the next page starts.
     */
    public int pageOffset = 0;
    /**
     * Makes the next fetchThemes show the central progress bar.
     */
    public boolean firstLoad = true;


    public ThemeListFragment2(Activity activity) {
        this.activity = activity;
    }


    /**
     * getActivity() returns null before the fragment is attached, so onCreateView fills activity
     * in when it is still null.
     */
    public ThemeListFragment2() {
        this.activity = this.getActivity();
    }


    /**
     * Replaces both static lists and the adapter, so anything shown before is dropped; it needs
     * themeRecyclerView, which onCreateView finds first. The grid has two spans in vertical
     * orientation.
     */
    @SuppressLint("WrongConstant")
    public void setupRecycler() {
        allThemes = new ArrayList<>();
        visibleThemes = new ArrayList<>();
        adapter = new ThemeListAdapter(activity, visibleThemes);
        themeRecyclerView.setItemViewCacheSize(10);
        layoutManager = new StaggeredGridLayoutManager(2, 1);
        themeRecyclerView.setLayoutManager(layoutManager);
        themeRecyclerView.setAdapter(adapter);
        // Posted so the scroll happens after the new adapter has been laid out.
        themeRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                themeRecyclerView.scrollToPosition(0);
            }
        });
    }


    /**
     * Appends the next batch of up to ten items. With loadedCount 25, successive calls add 0-9,
     * then 10-19, then 20-24 and set allLoaded; with 20, the third call adds nothing and only sets
     * allLoaded. With fewer than ten items, everything from index 0 is added in one call.
     */
    @SuppressLint("WrongConstant")
    public void loadNextPage() {
        try {
            loadMoreLayout.setVisibility(View.VISIBLE);
            moreProgressBar.setVisibility(View.VISIBLE);
            final int previousSize = visibleThemes.size();
            if (loadedCount >= 10) {
                if (pageOffset + 10 <= loadedCount) {
                    for (int index = pageOffset; index < pageOffset + 10; index++) {
                        visibleThemes.add(allThemes.get(index));
                    }
                    pageOffset += 10;
                } else {
                    for (int index = pageOffset; index < loadedCount; index++) {
                        visibleThemes.add(allThemes.get(index));
                    }
                    pageOffset = loadedCount;
                    allLoaded = true;
                }
            } else {
                for (int index = 0; index < loadedCount; index++) {
                    visibleThemes.add(allThemes.get(index));
                }
                allLoaded = true;
            }
            // Only the new range is announced, so rows already shown keep their state.
            adapter.notifyItemRangeInserted(previousSize, visibleThemes.size() - previousSize);
            // The footer spinner stays up for a second, then the last row is rebound and the
            // footer is hidden.
            new Handler().postDelayed(new Runnable() {
                @SuppressLint("WrongConstant")
                @Override
                public void run() {
                    if (visibleThemes.size() != 0)
                        adapter.notifyItemChanged(visibleThemes.size() - 1);
                    loadMoreLayout.setVisibility(View.GONE);
                    moreProgressBar.setVisibility(View.GONE);
                }
            }, 1000);
        } catch (Exception unused) {
        }
    }

    @SuppressLint("WrongConstant")
    public void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        themeRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Starts an asynchronous POST and always returns an empty string; results arrive through the
     * handler callbacks below.
     */
    @SuppressLint("WrongConstant")
    public String fetchThemes() {
        themeRecyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        themeRecyclerView.setVisibility(View.VISIBLE);

        // firstLoad is cleared so later fetches leave the central progress bar hidden; refresh and
        // retry set it back to true.
        if (firstLoad || emptyView.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
            firstLoad = false;
        }
        loading = true;
        // The same base URL is passed to the loader, which prefixes it to each image and download
        // path.
        String baseUrl = prefs.getString("BASE_URL", "");
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("fregment", "Live");

        client.post(baseUrl + "GetData." + "php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headerArr, byte[] bArr) {
                // Parsing runs in an AsyncTask, and loading stays true until its onPostExecute.
                new ThemeListLoader(new String(bArr), baseUrl).execute(new String[0]);
            }

            @Override
            public void onFailure(int statusCode, Header[] headerArr, byte[] bArr, Throwable th) {
                // A failure ends paging; the empty view appears only if no items had been parsed
                // before.
                progressBar.setVisibility(View.GONE);
                allLoaded = true;
                loading = false;
                if (allThemes.size() <= 0) {
                    showEmptyState();
                }
            }
        });
        return "";
    }

    @Override
    @SuppressLint("WrongConstant")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Finds the views, wires refresh, scroll and retry, and starts the first fetch when the
        // network is up; without a network the empty view is shown.
        rootView = inflater.inflate(R.layout.gardevex_coloringkeyboard_fragment_theme, container, false);
        if (activity == null) {
            activity = getActivity();
        }
        prefs = PrefsProvider.get(activity);
        premiumChecker = new CoinPrefs(activity);
        packageManager = activity.getPackageManager();
        themeRecyclerView = rootView.findViewById(R.id.recyclerViewThemes);
        progressBar = rootView.findViewById(R.id.progressBar);
        emptyView = rootView.findViewById(R.id.emptyView);
        retryButton = rootView.findViewById(R.id.retry_button);
        moreProgressBar = rootView.findViewById(R.id.progressBarMore);
        loadMoreLayout = rootView.findViewById(R.id.loadingLayout);
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        errorLayout = rootView.findViewById(R.id.errorLayout);
        errorLayout.setVisibility(View.GONE);
        loadMoreLayout.setVisibility(View.GONE);

        // Resets paging and rebuilds the lists and the adapter. firstLoad is set before fetching
        // so the central progress bar shows, because the swipe indicator is dismissed at once. No
        // fetch starts while the progress bar is already visible, and nothing is reset while a
        // load is running.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (loading) {
                    swipeRefresh.setRefreshing(false);
                    return;
                }
                loadedCount = 0;
                pageOffset = 0;
                setupRecycler();
                firstLoad = true;
                allThemes = new ArrayList<>();
                loading = true;
                swipeRefresh.setRefreshing(false);
                if (progressBar.getVisibility() != View.VISIBLE) {
                    fetchThemes();
                }
            }
        });
        setupRecycler();
        allLoaded = false;
        pageOffset = 0;

        // Fetches only when the list is not already loading, since these fields outlive a
        // recreated view.
        if (!allLoaded && !loading) {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                fetchThemes();
            } else {
                showEmptyState();
            }
        }

        // Checks after each scroll, posted so layout positions are current. firstVisibleItem ends
        // up holding the largest last-visible position over both spans, and lastVisibleItem the
        // first visible position of span zero. When that largest position reaches the final index
        // and something is on screen, the next page loads unless a load is running or all items
        // are loaded. With 20 items, seeing position 19 in either span triggers it.
        themeRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        int totalItemCount = layoutManager.getItemCount();
                        int firstVisibleItem = -1;
                        int lastVisibleItem = -1;

                        if ((Object) layoutManager instanceof LinearLayoutManager) {
                            firstVisibleItem = ((LinearLayoutManager) (Object) layoutManager).findLastVisibleItemPosition();
                        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                            int[] firstVisibleItems = layoutManager.findLastVisibleItemPositions(null);
                            if (firstVisibleItems.length > 0) {
                                firstVisibleItem = firstVisibleItems[0];
                                for (int i = 1; i < firstVisibleItems.length; i++) {
                                    if (firstVisibleItems[i] > firstVisibleItem) {
                                        firstVisibleItem = firstVisibleItems[i];
                                    }
                                }
                            }
                        }

                        if ((Object) layoutManager instanceof LinearLayoutManager) {
                            lastVisibleItem = ((LinearLayoutManager) (Object) layoutManager).findFirstVisibleItemPosition();
                        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                            int[] lastVisibleItems = layoutManager.findFirstVisibleItemPositions(null);
                            if (lastVisibleItems.length > 0) {
                                lastVisibleItem = lastVisibleItems[0];
                            }
                        }

                        if (totalItemCount - 1 <= firstVisibleItem && lastVisibleItem >= 0) {
                            if (!loading && !allLoaded)
                                loadNextPage();
                        }
                    }
                });
            }
        });

        // Unlike refresh, retry keeps the adapter, visibleThemes and loadedCount and only restarts
        // paging and the fetch; without a network nothing happens.
        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    firstLoad = true;
                    pageOffset = 0;
                    allThemes = new ArrayList<>();
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        fetchThemes();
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

    /**
     * Parses one response body in the background into allThemes, then shows the first batch in
     * onPostExecute. It writes the fragment's fields directly, and on a JSON error it posts
     * ShowEmptyRunnable or ListRevealTask to the UI thread from doInBackground.
     */
    public class ThemeListLoader extends AsyncTask {
        // Outer fragment, reachable from callbacks posted outside this class
        public final ThemeListFragment2 fragment = ThemeListFragment2.this;
        public String baseUrl;
        public String json;
        /**
         * Reused for each entry and cleared for themes whose is_available is not "true".
         */
        public String directDownloadLink = "";

        public ThemeListLoader(String json, String baseUrl) {
            this.json = json;
            this.baseUrl = baseUrl;
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPostExecute(Object obj) {
            String str = (String) obj;

            progressBar.setVisibility(View.GONE);
            loading = false;

            // With no items, an empty view that is already showing stays as it is; otherwise the
            // error layout replaces the list.
            if (allThemes.size() == 0) {
                loadedCount = 0;
                if (emptyView.getVisibility() == View.VISIBLE) {
                    return;
                }
                emptyView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                themeRecyclerView.setVisibility(View.GONE);
            } else {
                // loadedCount now includes the ad rows, so paging covers them too.
                loadedCount = allThemes.size();
                loadNextPage();
            }
        }

        @Override
        public Object doInBackground(Object[] objArr) {
            String[] strArr = (String[]) objArr;

            try {
                // A missing theme_list, or any missing key in an entry, throws JSONException and
                // keeps only the entries added before it.
                JSONArray themeList = new JSONObject(this.json).getJSONArray("theme_list");
                loadedCount = themeList.length();

                // An empty array marks everything loaded, so onPostExecute finds no items and
                // scrolling never pages.
                if (themeList.length() >= 1) {
                    allLoaded = false;
                    for (int index = 0; index < loadedCount; index++) {
                        JSONObject themeJSON = themeList.getJSONObject(index);

                        String id = themeJSON.getString("id");
                        String name = themeJSON.getString("name");
                        String folderName = themeJSON.getString("folder_name");
                        String pkgName = themeJSON.getString("pkg_name");
                        // Image paths in the response are relative and get the base URL prefixed.
                        String preview = this.baseUrl + themeJSON.getString("preview_img");
                        String vid_preview = this.baseUrl + themeJSON.getString("big_preview");
                        String imageIv = this.baseUrl + themeJSON.getString("mobile_preview");
                        String directAvailable = themeJSON.getString("is_available");

                        if (directAvailable.equals("true")) {
                            directDownloadLink = this.baseUrl + themeJSON.getString("direct_download_link");
                        } else {
                            directDownloadLink = "";
                        }

                        String isDownload = themeJSON.getString("is_download");
                        String totalCount = themeJSON.getString("total_count");
                        String isShow = themeJSON.getString("is_show");

                        boolean isAppInstalled = NetworkUtils.isPackageInstalled(packageManager, pkgName);
                        // Skips themes whose package is installed or whose folder_name_id
                        // directory exists in the themes directory, so only themes not yet present
                        // are listed.
                        if (!isAppInstalled && !new File(StoragePaths.getThemesDirectory() + (folderName + "_" + id)).exists()) {
                            ThemeItem theme = new ThemeItem(id, name, folderName, pkgName, preview, vid_preview,
                                    imageIv, directAvailable, directDownloadLink, isDownload, totalCount, isShow);
                            allThemes.add(theme);
                        }
                    }


                    // Ad rows are added only when an ad mode is set, at least one theme survived
                    // filtering and ads are not removed. With ads_position 4 and 10 themes, the
                    // loop inserts at 4 and 8 as the list grows to 12; the leading ad then shifts
                    // these, giving ads at 0, 5 and 9. The ad at 0 is added even when there are
                    // fewer themes than ads_position.
                    if (!prefs.getString("AnimatedNatvie", "none").equals("none") && allThemes.size() >= 1) {
                        if (!premiumChecker.isRemoveAds()) {
                            if (allThemes.size() >= activity.getResources().getInteger(R.integer.ads_position)) {
                                for (int index = 1; index < allThemes.size(); index++) {
                                    if (index % activity.getResources().getInteger(R.integer.ads_position) == 0) {
                                        ThemeItem theme = new ThemeItem("Ads", "", "", "", "", "", "", "", "", "", "", "");
                                        allThemes.add(index, theme);
                                    }
                                }
                            }
                            ThemeItem theme1 = new ThemeItem("Ads", "", "", "", "", "", "", "", "", "", "", "");
                            allThemes.add(0, theme1);
                        }
                    }
                } else {
                    allLoaded = true;
                }
            } catch (JSONException e) {
                // Which runnable is posted depends on whether any entries were parsed before the
                // failure.
                if (allThemes.size() == 0) {
                    try {
                        activity.runOnUiThread(new ShowEmptyRunnable(ThemeListLoader.this));
                    } catch (Exception ignored) {
                    }
                } else {
                    try {
                        activity.runOnUiThread(new ListRevealTask(ThemeListLoader.this));
                    } catch (Exception ignored) {
                    }
                }
            }
            return null;
        }
    }
}
