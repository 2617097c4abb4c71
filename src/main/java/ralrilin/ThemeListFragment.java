/*
 * Shows themes from a server in a two-column staggered grid and reveals them ten at a time as the
 * user scrolls. loadThemes posts to the BASE_URL preference plus GetData.php; on success
 * ThemeListTask parses theme_list on a background thread into the static allThemes list, leaving
 * out themes whose package is installed or whose folder already exists, and may insert ad
 * placeholders. Its onPostExecute hands over to loadNextPage, which copies the next slice into
 * visibleThemes, the list the adapter shows, and scrolling to the end repeats that until allLoaded
 * is set. The loading flag, set when a fetch starts and cleared in onPostExecute or the failure
 * callback, keeps refresh, the first fetch and paging from overlapping a running fetch. Because
 * both lists are static, every instance shares them, and setupList replaces both together.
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

import ads.CoinPrefs;
import prefs.PrefsProvider;
import utils.NetworkUtils;
import storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeListFragment extends Fragment {

    /**
     * Full parsed result in server order, with ad placeholders; ThemeListTask appends to it off
     * the main thread, and setupList, refresh and retry each replace it.
     */
    public static ArrayList<ThemeItem> allThemes = new ArrayList<>();
    /**
     * Only the items loaded so far; loadNextPage is its only writer, and setupList replaces it
     * along with the adapter that reads it.
     */
    public static ArrayList<ThemeItem> visibleThemes = new ArrayList<>();
    public ThemeAdapter adapter;
    /**
     * While parsing, the length of theme_list; after onPostExecute, the size of allThemes, which
     * loadNextPage pages through.
     */
    public int totalCount = 0;
    /**
     * Index in allThemes of the next item loadNextPage copies; it reaches totalCount on the last
     * page.
     */
    public int loadedCount = 0;
    /**
     * Stops scroll paging; set after the last page, on an empty theme_list and on a failed
     * request.
     */
    public boolean allLoaded = false;

    public View rootView;
    public Activity activity;
    public RecyclerView recyclerView;
    public StaggeredGridLayoutManager layoutManager;
    public ProgressBar progressBar, pageLoader;
    public RelativeLayout loadingOverlay;
    public RelativeLayout errorLayout;
    public LinearLayout emptyLayout;
    public ImageView retryButton;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Tells loadThemes to show the central progress bar once; loadThemes clears it.
     */
    public boolean firstLoad = true;
    /**
     * True from the start of a fetch until ThemeListTask.onPostExecute or the failure callback
     * clears it.
     */
    public boolean loading = false;
    public CoinPrefs adManager;
    public SharedPreferences prefs;
    public PackageManager packageManager;

    public ThemeListFragment() {
        this.activity = getActivity();
    }

    public ThemeListFragment(Activity activity) {
        this.activity = activity;
    }

    /**
     * Call only after onCreateView has found recyclerView. Builds new static lists and an adapter
     * over the new visibleThemes, so items from an earlier load disappear from the grid.
     */
    @SuppressLint("WrongConstant")
    public void setupList() {
        allThemes = new ArrayList<>();
        visibleThemes = new ArrayList<>();
        adapter = new ThemeAdapter(activity, visibleThemes);
        recyclerView.setItemViewCacheSize(10);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Posted so the scroll to the top runs after the new adapter and layout manager have been
        // applied.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(0);
            }
        });
    }

    @SuppressLint("WrongConstant")
    public String loadThemes() {
        recyclerView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        if (firstLoad || errorLayout.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
            firstLoad = false;
        }
        loading = true;
        // The same base URL prefixes the request and, in ThemeListTask, every image and download
        // path.
        final String baseUrl = prefs.getString("BASE_URL", "");
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("fregment", "New");
        client.post(baseUrl + "GetData." + "php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset and parsed on a background
                // thread; loading stays true until that task finishes.
                new ThemeListTask(new String(responseBody), baseUrl).execute(new String[0]);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable error) {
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

    @SuppressLint("WrongConstant")
    public void loadNextPage() {
        try {
            loadingOverlay.setVisibility(View.VISIBLE);
            pageLoader.setVisibility(View.VISIBLE);
            int PAGE_SIZE = 10;
            if (totalCount < PAGE_SIZE) {
                for (int i = 0; i < totalCount; i++) {
                    visibleThemes.add(allThemes.get(i));
                }
                allLoaded = true;
            } else if (loadedCount + PAGE_SIZE > totalCount) {
                for (int i = loadedCount; i < totalCount; i++) {
                    visibleThemes.add(allThemes.get(i));
                }
                loadedCount = totalCount;
                allLoaded = true;
            } else {
                for (int i = loadedCount; i < loadedCount + PAGE_SIZE; i++) {
                    visibleThemes.add(allThemes.get(i));
                }
                loadedCount = loadedCount + PAGE_SIZE;
            }
            // The adapter is told of the change one second later, and the page loader stays up for
            // that second; an empty visibleThemes skips the notify.
            new Handler().postDelayed(new Runnable() {
                @SuppressLint("WrongConstant")
                @Override
                public void run() {
                    if (visibleThemes.size() != 0) {
                        adapter.notifyDataSetChanged();
                    }
                    loadingOverlay.setVisibility(View.GONE);
                    pageLoader.setVisibility(View.GONE);
                }
            }, 1000);
        }catch (Exception e){}
    }

    @SuppressLint("WrongConstant")
    public void showEmptyState() {
        errorLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    @SuppressLint("WrongConstant")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(2131624117, container, false);
        // the no-argument constructor runs before the fragment is attached
        if (activity == null) {
            activity = getActivity();
        }
        // prefs and adManager must be set here, before loadThemes and ThemeListTask read them.
        prefs = PrefsProvider.get(activity);
        adManager = new CoinPrefs(activity);
        packageManager = activity.getPackageManager();

        recyclerView = rootView.findViewById(R.id.recyclerView);
        progressBar = rootView.findViewById(R.id.progressbar);
        errorLayout = rootView.findViewById(R.id.error_layout);
        retryButton = rootView.findViewById(R.id.retry_btn);
        pageLoader = rootView.findViewById(R.id.page_loader);
        loadingOverlay = rootView.findViewById(R.id.loading_overlay);
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        emptyLayout = rootView.findViewById(R.id.emptyLayout);

        emptyLayout.setVisibility(View.GONE);
        loadingOverlay.setVisibility(View.GONE);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging and rebuilds the lists. While a request or its parse is running,
                // nothing is reset or started.
                if (loading) {
                    swipeRefresh.setRefreshing(false);
                    return;
                }
                totalCount = 0;
                loadedCount = 0;
                setupList();
                firstLoad = true;
                allThemes = new ArrayList<>();
                loading = true;
                // The swipe spinner stops at once; with firstLoad set, loadThemes shows the
                // central progress bar instead.
                swipeRefresh.setRefreshing(false);
                if (progressBar.getVisibility() != View.VISIBLE) {
                    loadThemes();
                }
            }
        });

        setupList();
        loadedCount = 0;
        allLoaded = false;
        // Fetches only when no load is running. Without a network it shows the error layout.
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
                // Posted so the positions are read after the current scroll has been laid out.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        int totalItemCount = layoutManager.getItemCount();
                        int lastVisibleItem = -1;

                        // layoutManager is a StaggeredGridLayoutManager, which is not a
                        // LinearLayoutManager, so the second branch is the one that runs.
                        if (((Object) layoutManager) instanceof LinearLayoutManager) {
                            lastVisibleItem = ((LinearLayoutManager) (Object) layoutManager).findLastVisibleItemPosition();
                        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                            // One last-visible position per span; the largest wins, e.g. [14, 15]
                            // gives 15.
                            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
                            if (positions.length > 0) {
                                lastVisibleItem = positions[0];
                                for (int i = 1; i < positions.length; i++) {
                                    if (positions[i] > lastVisibleItem) {
                                        lastVisibleItem = positions[i];
                                    }
                                }
                            }
                        }

                        int firstVisibleItem = -1;
                        if (((Object) layoutManager) instanceof LinearLayoutManager) {
                            firstVisibleItem = ((LinearLayoutManager) (Object) layoutManager).findFirstVisibleItemPosition();
                        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                            // Only the first span's first visible position is used; it is -1 when
                            // nothing is visible there.
                            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
                            if (positions.length > 0) {
                                firstVisibleItem = positions[0];
                            }
                        }

                        // Pages when the final item is on screen, e.g. 20 items with last visible
                        // 19, the grid shows something, no fetch runs and items remain.
                        if (totalItemCount - 1 <= lastVisibleItem && firstVisibleItem >= 0 && !loading && !allLoaded) {
                            loadNextPage();
                        }
                    }
                });
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View view) {
                // With no network the tap does nothing; otherwise paging resets and a new fetch
                // starts unless the progress bar is already up.
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    firstLoad = true;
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

    /**
     * Turns a response body into allThemes on a background thread, then on the main thread updates
     * the views and shows the first page.
     */
    public class ThemeListTask extends AsyncTask<String, Void, String> {
        /**
         * Gives the UI runnables posted from doInBackground access to the fragment's views.
         */
        final ThemeListFragment outer = ThemeListFragment.this;
        /**
         * Shared across entries: set to the full direct link when is_available is exactly true,
         * otherwise cleared.
         */
        public String downloadLink = "";
        public String json, baseUrl;

        public ThemeListTask(String json, String baseUrl) {
            this.json = json;
            this.baseUrl = baseUrl;
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                // A body that isn't JSON, or an entry lacking any key read below, throws
                // JSONException; entries added before that point remain.
                JSONArray array = new JSONObject(this.json).getJSONArray("theme_list");
                // The array length, replaced in onPostExecute by the size of allThemes after
                // filtering and ads.
                totalCount = array.length();
                if (array.length() >= 1) {
                    allLoaded = false;
                    for (int i = 0; i < totalCount; i++) {
                        JSONObject object = array.getJSONObject(i);
                        String id = object.getString("id");
                        String name = object.getString("name");
                        String folderName = object.getString("folder_name");
                        String pkgName = object.getString("pkg_name");
                        // Server paths are relative, so baseUrl is prefixed to each preview and to
                        // the download link.
                        String previewImg = this.baseUrl + object.getString("preview_img");
                        String bigPreview = this.baseUrl + object.getString("big_preview");
                        String mobilePreview = this.baseUrl + object.getString("mobile_preview");
                        String isAvailable = object.getString("is_available");
                        if (isAvailable.equals("true")) {
                            this.downloadLink = this.baseUrl + object.getString("direct_download_link");
                        } else {
                            this.downloadLink = "";
                        }
                        String isDownload = object.getString("is_download");
                        // This local String shadows the int field totalCount for the rest of the
                        // loop body; the field keeps the array length.
                        String totalCount = object.getString("total_count");
                        String isShow = object.getString("is_show");
                        // Leaves out themes whose package is installed or whose folder exists
                        // under the themes directory, named folder_name, an underscore and id with
                        // no separator added, e.g. abc_12.
                        if (!NetworkUtils.isPackageInstalled(packageManager, pkgName) && !new File(StoragePaths.getThemesDir() + (folderName + "_" + id)).exists()) {
                            ThemeListFragment.allThemes.add(new ThemeItem(id, name, folderName, pkgName, previewImg, bigPreview, mobilePreview, isAvailable, this.downloadLink, isDownload, totalCount, isShow));
                        }
                    }
                    // Ads need the NewNative preference set to something other than none, at least
                    // one theme kept, and ads not removed.
                    if (!(prefs.getString("NewNative", "none").equals("none"))
                            && ThemeListFragment.allThemes.size() >= 1
                            && !adManager.isRemoveAds()) {
                        // insert a native ad placeholder at every configured interval and at the top
                        if (ThemeListFragment.allThemes.size() >= activity.getResources().getInteger(2131492868)) {
                            // Indexes run over the growing list. For an interval of 4 and 10
                            // themes, placeholders land at 4 and 8, the loop ends at 12, and the
                            // top insert below shifts them to 5 and 9.
                            for (int i2 = 1; i2 < ThemeListFragment.allThemes.size(); i2++) {
                                if (i2 % activity.getResources().getInteger(2131492868) == 0) {
                                    ThemeListFragment.allThemes.add(i2, new ThemeItem("Ads", "", "", "", "", "", "", "", "", "", "", ""));
                                }
                            }
                        }
                        ThemeListFragment.allThemes.add(0, new ThemeItem("Ads", "", "", "", "", "", "", "", "", "", "", ""));
                        return null;
                    }
                } else {
                    // An empty theme_list marks everything loaded, and with allThemes empty,
                    // onPostExecute shows the empty layout.
                    allLoaded = true;
                }
                return null;
            } catch (JSONException e2) {
                try {
                    if (ThemeListFragment.allThemes.size() == 0) {
                        activity.runOnUiThread(new EmptyStateRunnable(this));
                        return null;
                    }
                    activity.runOnUiThread(new ThemeListRevealRunnable(this));
                    return null;
                } catch (Exception e3) {
                }
            }
            return null;
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPostExecute(String str) {
            // Runs after each parse, failed or not, so loading is cleared here for every fetch
            // that reached parsing.
            progressBar.setVisibility(View.GONE);
            loading = false;
            if (ThemeListFragment.allThemes.size() == 0) {
                totalCount = 0;
                if (errorLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                // An empty result without a prior error shows the empty layout rather than the
                // error layout.
                errorLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                return;
            }
            // totalCount now covers kept themes plus ad placeholders, so paging walks through the
            // ads too.
            totalCount = ThemeListFragment.allThemes.size();
            loadNextPage();
        }
    }
}
