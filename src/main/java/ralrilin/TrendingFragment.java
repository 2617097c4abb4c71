/*
 * Shows a two-column, page-by-page grid of trending themes fetched from a server whose base URL is
 * kept in preferences. fetchThemes posts the request, and ThemeListLoadTask parses the reply off
 * the main thread into allThemes, dropping themes already installed or downloaded and inserting
 * "Ads" entries. loadNextPage then copies up to ten entries at a time into visibleThemes, the list
 * the adapter displays. Scrolling to the end, swipe-to-refresh and the retry button drive more
 * pages or full reloads. The flags loading, allLoaded and firstLoad and the counters loadedCount
 * and totalCount connect these steps, and both lists are static, so every instance shares them.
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

import ads.CoinPrefs;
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

public class TrendingFragment extends Fragment {

    public Activity activity;
    public RecyclerView recyclerView;
    public RelativeLayout bottomLoader;
    public StaggeredGridLayoutManager layoutManager;
    /**
     * Every theme parsed from the latest reply, plus the inserted "Ads" entries; loadNextPage
     * reads from here by index.
     */
    public static ArrayList<ThemeItem> allThemes = new ArrayList<>();
    /**
     * Entries already handed to the adapter: setupRecyclerView passes this exact list to
     * TrendingThemeAdapter2, so pages are appended to it in place rather than by replacing it.
     */
    public static ArrayList<ThemeItem> visibleThemes = new ArrayList<>();

    /**
     * totalCount is the number of allThemes entries to page through, ads included, once
     * onPostExecute sets it; loadedCount is how many of them have been moved to visibleThemes.
     */
    public int totalCount = 0;
    public int loadedCount = 0;

    /**
     * loading blocks overlapping requests and page loads, allLoaded stops the scroll listener from
     * asking for more, and firstLoad decides whether fetchThemes shows the full-screen loader.
     */
    public boolean allLoaded = false;
    public boolean loading = false;
    public boolean firstLoad = true;
    public ProgressBar loadMoreBar;
    public ProgressBar loadingBar;
    public TrendingThemeAdapter2 adapter;
    public RelativeLayout emptyView;
    public LinearLayout errorView;
    public ImageView retryButton;
    public PackageManager pm;
    public View rootView;
    public SharedPreferences prefs;
    public CoinPrefs premiumChecker;
    public SwipeRefreshLayout swipeRefresh;

    public TrendingFragment() {
        activity = getActivity();
    }

    public TrendingFragment(Activity _act) {
        activity = _act;
    }

    @SuppressLint({"WrongConstant", "InflateParams"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // With the no-argument constructor activity is still null here, because getActivity()
        // returns null before the fragment is attached.
        if (activity == null) activity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_trending_themes, viewGroup, false);
        prefs = PrefsProvider.getPreferences(activity);
        premiumChecker = new CoinPrefs(activity);
        pm = activity.getPackageManager();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.loader);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.empty_view);
        retryButton = (ImageView) rootView.findViewById(R.id.btn_reload);
        loadMoreBar = (ProgressBar) rootView.findViewById(R.id.loadmore_progress);
        bottomLoader = (RelativeLayout) rootView.findViewById(R.id.loadmore_container);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);
        errorView = (LinearLayout) rootView.findViewById(R.id.error_layout);

        // The error layout and the bottom page loader start hidden; fetchThemes, onPostExecute and
        // loadNextPage show them when needed.
        errorView.setVisibility(View.GONE);
        bottomLoader.setVisibility(View.GONE);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a running load is cancelled at once instead of starting a
                // second request.
                if (loading) {
                    swipeRefresh.setRefreshing(false);
                    return;
                }
                // Resetting the counters and recreating the lists and adapter gives the new reply
                // a blank grid. allLoaded is left alone here; doInBackground clears it when the
                // reply holds at least one theme.
                totalCount = 0;
                loadedCount = 0;
                setupRecyclerView();
                firstLoad = true;
                allThemes = new ArrayList<>();
                loading = true;
                swipeRefresh.setRefreshing(false);
                // fetchThemes is skipped while the full-screen loader is visible, which means an
                // earlier full load is still in flight.
                if (loadingBar.getVisibility() != View.VISIBLE) fetchThemes();
            }
        });

        // RecyclerView setup
        setupRecyclerView();
        // Each newly created view starts paging from the first entry.
        loadedCount = 0;
        allLoaded = false;

        // Skipped when the view is recreated on an instance whose list is still loading.
        if (!allLoaded && !loading) {
            // Without a network connection no request is sent and the empty view is shown instead.
            if (NetworkUtils.isNetworkAvailable(activity)) fetchThemes();
            else showEmptyState();
        }

        // Loads the next page once the end of the list is visible
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // Posting defers the check until after the current layout pass, so the positions
                // read below match what is on screen.
                rv.post(new Runnable() {
                    @Override
                    public void run() {
                        int totalItemCount = layoutManager.getItemCount();

                        StaggeredGridLayoutManager staggeredGridLayoutManager = layoutManager;

                        int lastVisibleItem = -1;
                        if ((Object) staggeredGridLayoutManager instanceof LinearLayoutManager) {
                            lastVisibleItem = ((LinearLayoutManager) (Object) staggeredGridLayoutManager).findLastVisibleItemPosition();
                        } else if (staggeredGridLayoutManager instanceof StaggeredGridLayoutManager) {
                            // A staggered grid reports one last visible position per column, and
                            // the largest is the lowest item on screen. For example, with 20 items
                            // and columns ending at 18 and 19, lastVisibleItem becomes 19.
                            int[] lastVisibleItemPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
                            if (lastVisibleItemPositions.length > 0) {
                                lastVisibleItem = lastVisibleItemPositions[0];
                                for (int i = 1; i < lastVisibleItemPositions.length; i++) {
                                    if (lastVisibleItemPositions[i] > lastVisibleItem) {
                                        lastVisibleItem = lastVisibleItemPositions[i];
                                    }
                                }
                            }
                        }

                        int firstVisibleItem = -1;
                        if ((Object) staggeredGridLayoutManager instanceof LinearLayoutManager) {
                            firstVisibleItem = ((LinearLayoutManager) (Object) staggeredGridLayoutManager).findFirstVisibleItemPosition();
                        } else if (staggeredGridLayoutManager instanceof StaggeredGridLayoutManager) {
                            // Only the first column's position is needed here; it is -1 when
                            // nothing is laid out, which blocks paging on an empty grid.
                            int[] firstVisibleItemPositions = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
                            if (firstVisibleItemPositions.length > 0) {
                                firstVisibleItem = firstVisibleItemPositions[0];
                            }
                        }

                        // A page is requested once the last item is visible; in the example above
                        // 20 - 1 <= 19 holds, so loadNextPage runs unless a load is running or
                        // every entry is already shown.
                        if (totalItemCount - 1 <= lastVisibleItem && firstVisibleItem >= 0) {
                            if (!loading && !allLoaded) loadNextPage();
                        }
                    }
                });
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry does nothing without a network connection. Otherwise firstLoad brings back
                // the full-screen loader, and the parsed list and page counter start over before a
                // new request.
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    firstLoad = true;
                    loadedCount = 0;
                    allThemes = new ArrayList<>();
                    if (loadingBar.getVisibility() != View.VISIBLE) fetchThemes();
                }
            }
        });

        return rootView;
    }

    /**
     * Replaces both static lists and builds a new adapter over the new visibleThemes, dropping
     * anything shown before, so it must run before any page is added. The grid has two vertical
     * columns, and the scroll to the top is posted so it runs after the new adapter is attached.
     */
    public void setupRecyclerView() {
        allThemes = new ArrayList<>();
        visibleThemes = new ArrayList<>();
        adapter = new TrendingThemeAdapter2(activity, visibleThemes);
        recyclerView.setItemViewCacheSize(10);
        layoutManager = new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(0);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @SuppressLint({"WrongConstant", "InflateParams"})
    public String fetchThemes() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // The full-screen loader is shown when firstLoad is set, and firstLoad is cleared here so
        // it stays off until refresh or retry sets it again.
        if (firstLoad || emptyView.getVisibility() == View.VISIBLE) {
            loadingBar.setVisibility(View.VISIBLE);
            firstLoad = false;
        }
        // Set before the request so the scroll listener and swipe refresh start no other load
        // until onPostExecute or onFailure clears it.
        loading = true;

        // The endpoint is the stored base URL followed by GetData.php; the same base is later put
        // in front of every image and download path in the reply.
        final String baseUrl = prefs.getString("BASE_URL", "");
        final String url = baseUrl + "GetData." + "php";

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The list is requested with the form field fregment set to Trending.
        params.put("fregment", "Trending");

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // The body is decoded with the platform default charset and handed to a background
                // task, keeping JSON parsing and the per-theme file checks off the main thread.
                String result = new String(response);
                new ThemeListLoadTask(result, baseUrl).execute();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {
                // A failed request ends loading and sets allLoaded, so scrolling does not ask for
                // more pages; the empty view appears only if nothing was parsed before.
                loadingBar.setVisibility(View.GONE);
                loading = false;
                allLoaded = true;
                if (allThemes.size() <= 0) showEmptyState();
            }
        });
        return "";
    }

    /**
     * Parses one server reply into allThemes on a background thread, then in onPostExecute hides
     * the loader and shows either the first page or the error layout.
     */
    public class ThemeListLoadTask extends AsyncTask<String, String, String> {
        public final TrendingFragment outer = TrendingFragment.this;

        public String json;
        public String baseUrl;
        /**
         * Reset for each item and set only when is_available is "true". Other items carry "".
         */
        public String directDownloadLink = "";

        public ThemeListLoadTask(String json, String baseUrl) {
            this.json = json;
            this.baseUrl = baseUrl;
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The reply must be an object with a theme_list array, and each entry must carry
                // every key read below: getString throws JSONException on a missing key, which
                // ends parsing and keeps the themes added so far.
                JSONObject root = new JSONObject(json);
                JSONArray array = root.getJSONArray("theme_list");
                totalCount = array.length();
                if (array.length() >= 1) {
                    allLoaded = false;
                    // The loop bound is the field totalCount set just above; the String totalCount
                    // declared inside the body only shadows the field for the rest of each
                    // iteration.
                    for (int i = 0; i < totalCount; i++) {
                        JSONObject obj = array.getJSONObject(i);
                        String id = obj.getString("id");
                        String displayName = obj.getString("name");
                        String folderName = obj.getString("folder_name");
                        String packageName = obj.getString("pkg_name");
                        // Each image path from the reply is appended to baseUrl as it stands.
                        String previewUrl = baseUrl + obj.getString("preview_img");
                        String imagePreviewUrl = baseUrl + obj.getString("big_preview");
                        String mobilePreview = baseUrl + obj.getString("mobile_preview");
                        String isAvailable = obj.getString("is_available");
                        directDownloadLink = "";
                        if (isAvailable.equals("true")) {
                            directDownloadLink = baseUrl + obj.getString("direct_download_link");
                        }
                        String isDownload = obj.getString("is_download");
                        String totalCount = obj.getString("total_count");
                        String isShow = obj.getString("is_show");

                        // Skip themes that are installed as an app or already downloaded
                        if (!NetworkUtils.isPackageInstalled(pm, packageName)) {
                            // A downloaded theme is looked for as an entry named folder_name + "_"
                            // + id under the themes path; folder neon with id 7 gives neon_7.
                            if (!new File(StoragePaths.getThemesPath() + folderName + "_" + id).exists()) {
                                ThemeItem theme = new ThemeItem(
                                        id,
                                        displayName,
                                        folderName,
                                        packageName,
                                        previewUrl,
                                        imagePreviewUrl,
                                        mobilePreview,
                                        isAvailable,
                                        directDownloadLink,
                                        isDownload,
                                        totalCount,
                                        isShow);
                                allThemes.add(theme);
                            }
                        }
                    }

                    // Ad entries are added only when a native ad network is configured, the list
                    // is not empty and ads have not been removed. Each is a ThemeItem whose id is
                    // "Ads", which the adapter draws as an ad slot.
                    if (!prefs.getString("TrendingNative", "none").equals("none")) {

                        if (allThemes.size() >= 1) {
                            if (!premiumChecker.isRemoveAds()) {

                                // A list shorter than the spacing read from this integer resource
                                // gets no ads inside it, only the one at the top.
                                if (allThemes.size() >= activity.getResources().getInteger(2131492868)) {
                                    // The bound re-reads size, so the loop also covers entries
                                    // inserted along the way. With a spacing of 5 and 12 themes,
                                    // ads go in at index 5 (size 13) and at index 10 (size 14);
                                    // the ad added next at index 0 moves them to 6 and 11.
                                    for (int i = 1; i < allThemes.size(); i++) {
                                        if (i % activity.getResources().getInteger(2131492868) == 0) {
                                            ThemeItem theme = new ThemeItem("Ads", "", "",
                                                    "",
                                                    "",
                                                    "",
                                                    "", "", "", "", "",
                                                    "");
                                            allThemes.add(i, theme);
                                        }
                                    }
                                }
                                ThemeItem theme = new ThemeItem("Ads", "", "",
                                        "",
                                        "",
                                        "",
                                        "", "", "", "", "", "");
                                allThemes.add(0, theme);
                            }
                        }
                    }
                } else allLoaded = true;

            } catch (JSONException e) {
                // Which runnable is posted to the UI thread depends on whether any theme was
                // parsed before the JSON error.
                if (allThemes.size() == 0) {

                    try {
                        activity.runOnUiThread(new NoThemesErrorRunnable(this));
                    } catch (Exception ex) {
                    }
                } else {

                    try {
                        activity.runOnUiThread(new ListRevealRunnable(this));
                    } catch (Exception ex) {
                    }
                }
            }
            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(String result) {

            // This runs on the main thread after parsing, so it is where loading is cleared and
            // the result is shown.
            loadingBar.setVisibility(View.GONE);
            loading = false;
            if (allThemes.size() == 0) {
                totalCount = 0;
                // An empty result keeps an empty view that is already visible; otherwise the error
                // layout replaces the grid.
                if (emptyView.getVisibility() == View.VISIBLE) {
                    return;
                }

                errorView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);

            } else {
                // totalCount now counts the ad entries too, and the first page is shown right away
                // without waiting for a scroll.
                totalCount = allThemes.size();
                loadNextPage();
            }
        }
    }

    // Moves the next page of up to ten themes into the visible list
    @SuppressLint("WrongConstant")
    public void loadNextPage() {

        // Copies allThemes from loadedCount up to ten entries further into visibleThemes. With
        // totalCount 23, successive calls move 0-9, then 10-19, then 20-22, setting loadedCount to
        // 23 and allLoaded to true.
        try {

            bottomLoader.setVisibility(View.VISIBLE);
            loadMoreBar.setVisibility(View.VISIBLE);
            int previousSize = visibleThemes.size();
            int start = 0;
            if (totalCount >= 10) {
                start = loadedCount;
                if (loadedCount + 10 <= totalCount) {
                    for (int i = start; i < loadedCount + 10; i++)
                        visibleThemes.add(allThemes.get(i));
                    loadedCount += 10;
                } else {
                    for (int i = start; i < totalCount; i++) visibleThemes.add(allThemes.get(i));
                    loadedCount = totalCount;
                    allLoaded = true;
                }
            } else {
                // Fewer than ten entries in total are all shown at once, always from index 0, and
                // the list is marked complete; 7 entries fill positions 0 to 6.
                for (int i = 0; i < totalCount; i++) visibleThemes.add(allThemes.get(i));
                allLoaded = true;
            }

            // The inserted range starts at the old size, so items already on screen are not bound
            // again.
            adapter.notifyItemRangeInserted(previousSize, visibleThemes.size() - previousSize);
            // After one second, the last position is notified again and the bottom loader is
            // hidden.
            new Handler().postDelayed(new Runnable() {
                @SuppressLint("WrongConstant")
                @Override
                public void run() {
                    // The size check keeps position -1 from being notified when the list is empty.
                    if (visibleThemes.size() != 0) {
                        adapter.notifyItemChanged(visibleThemes.size() - 1);
                    }

                    bottomLoader.setVisibility(View.GONE);
                    loadMoreBar.setVisibility(View.GONE);
                }
            }, 1000);
        } catch (Exception ex) {
        }
    }

    @SuppressLint("WrongConstant")
    public void showEmptyState() {
        // Hides the grid and the error layout. It is used when there is no network, or when a
        // request fails before anything was parsed.
        emptyView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }
}
