/*
 * Shows an online, paged grid of GIF sticker packs. loadGifs posts a request to the stored base
 * URL, and GifLoadTask parses the JSON reply into the static allGifs list, adding ad placeholders
 * when enabled. loadMore then copies items into visibleGifs, which the adapter shows, fifteen at a
 * time; the scroll listener calls it again near the list's end. The loading, endReached, firstLoad
 * and count fields are shared by the network callbacks, the task, the scroll listener and the
 * refresh and retry handlers, and they decide whether another load or page may start.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ads.CoinPrefs;
import gif.adapter.StickerListAdapter;
import base.BaseActivity;
import com.bumptech.glide.Glide;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main.LEDMainActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import model.GifItem;
import prefs.PrefsProvider;
import utils.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LEDGifStickersOnlineActivity extends BaseActivity {
    /**
     * Items handed to the adapter so far; always a prefix of allGifs, copied in by loadMore.
     */
    public static ArrayList<GifItem> visibleGifs = new ArrayList<>();
    /**
     * Every parsed item, including ad placeholders, waiting to be paged into visibleGifs.
     */
    public static ArrayList<GifItem> allGifs = new ArrayList<>();
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public RelativeLayout emptyView;
    public ImageView retryButton;
    public SwipeRefreshLayout swipeRefresh;
    public ProgressBar loadingBar;
    public RelativeLayout bottomLoading;
    public StickerListAdapter adapter;
    public StaggeredGridLayoutManager layoutManager;
    public String fromSource;
    public CoinPrefs adHelper;
    public SharedPreferences prefs;
    /**
     * Size of allGifs used as the paging limit, while loadedCount is how many of those have been
     * copied so far.
     */
    public int totalCount = 0;
    public int loadedCount = 0;
    /**
     * Set once every item is shown or a request fails; the scroll listener then stops calling
     * loadMore.
     */
    public boolean endReached = false;
    public boolean loading = false;
    public boolean firstLoad = true;

    @SuppressLint("WrongConstant")
    public String loadGifs() {
        this.recyclerView.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.VISIBLE);
        // The full-screen spinner is used for the first load, and the bottom spinner for later
        // loads when none is already running.
        if (this.firstLoad || this.emptyView.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
            this.firstLoad = false;
        } else if (!this.loading) {
            this.bottomLoading.setVisibility(View.VISIBLE);
            this.loadingBar.setVisibility(View.VISIBLE);
        }
        // Set before the request so that scrolling cannot start loadMore or a second request while
        // this one is pending; onPostExecute clears it.
        loading = true;
        // The endpoint is the stored BASE_URL with GetData.php appended, and the same base is
        // later prefixed to every image and zip path in the reply.
        String baseUrl = prefs.getString("BASE_URL", "");
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("value", "GIF");
        String constantsUrl = baseUrl + "GetData." + "php";
        client.post(constantsUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The body is parsed off the main thread by GifLoadTask instead of inside this
                // callback.
                new GifLoadTask(new String(bytes), baseUrl).execute();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                progressBar.setVisibility(View.GONE);
                endReached = true;
                // A failure keeps any items already shown and shows the empty view only when
                // nothing has been loaded.
                if (LEDGifStickersOnlineActivity.allGifs.size() <= 0)
                    showEmpty();
            }
        });
        return "";
    }

    public void setupList() {
        // Both lists are replaced, so a refresh starts from nothing, and the adapter is built on
        // the new visibleGifs.
        allGifs = new ArrayList<>();
        visibleGifs = new ArrayList<>();
        adapter = new StickerListAdapter(LEDGifStickersOnlineActivity.this, visibleGifs);
        recyclerView.setItemViewCacheSize(15);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Posting the scroll makes it run after the new adapter has been laid out.
        recyclerView.post(
                new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.scrollToPosition(0);
                    }
                });
    }

    public void loadMore() {
        try {
            this.bottomLoading.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.VISIBLE);
            // Used below to tell the adapter exactly which positions were added.
            final int start = visibleGifs.size();
            // Items are moved to the visible list in pages of 15
            if (this.totalCount >= 15) {
                // Example: with totalCount 40, successive calls copy items 0 to 14 and 15 to 29;
                // on the third call 30 + 15 exceeds 40, so items 30 to 39 are copied, loadedCount
                // becomes 40 and endReached stops further paging.
                if (this.loadedCount + 15 <= this.totalCount) {
                    for (int i2 = this.loadedCount; i2 < this.loadedCount + 15; i2++) {
                        visibleGifs.add(allGifs.get(i2));
                    }
                    this.loadedCount += 15;
                } else {
                    for (int i3 = this.loadedCount; i3 < this.totalCount; i3++) {
                        visibleGifs.add(allGifs.get(i3));
                    }
                    this.loadedCount = this.totalCount;
                    this.endReached = true;
                }
            } else {
                // With fewer than fifteen items the whole list is copied in one page from index 0.
                for (int i = 0; i < this.totalCount; i++) {
                    visibleGifs.add(allGifs.get(i));
                }
                this.endReached = true;
            }
            adapter.notifyItemRangeInserted(start, visibleGifs.size() - start);
            // The adapter is told of the inserted items at once; the bottom spinner is hidden
            // after one second.
            Handler handler = new Handler();
            handler.postDelayed(
                    new Runnable() {
                        @SuppressLint("WrongConstant")
                        @Override
                        public void run() {
                            bottomLoading.setVisibility(View.GONE);
                            loadingBar.setVisibility(View.GONE);
                        }
                    },
                    1000L);
        } catch (Exception e) {
        }
    }

    @SuppressLint("WrongConstant")
    public void showEmpty() {
        this.emptyView.setVisibility(View.VISIBLE);
        this.recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened with the extra "from" set to "kb", the main activity is
        // brought to the front, clearing activities above it, before this one finishes.
        if (fromSource.equals("kb")) {
            Intent intent2 = new Intent(this, LEDMainActivity.class);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent2);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
        }
        setContentView(R.layout.activity_led_fonts_online);
        adHelper = new CoinPrefs(getApplicationContext());
        prefs = PrefsProvider.getPreferences(getApplicationContext());

        ImageView backBtn = findViewById(R.id.toolbarBackBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        progressBar = findViewById(R.id.progressBar);
        emptyView = findViewById(R.id.emptyView);
        retryButton = findViewById(R.id.retryButton);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        loadingBar = findViewById(R.id.loadingBar);
        bottomLoading = findViewById(R.id.bottomLoading);
        // The bottom spinner starts hidden and only appears once a later page loads.
        this.bottomLoading.setVisibility(View.GONE);
        this.fromSource = getIntent().getStringExtra("from");
        swipeRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onRefresh() {
                        // A pull-to-refresh resets paging, rebuilds both lists and adapter, and
                        // sets loading so the scroll listener cannot page while the new request
                        // runs.
                        totalCount = 0;
                        loadedCount = 0;
                        setupList();
                        firstLoad = true;
                        allGifs = new ArrayList<>();
                        loading = true;
                        swipeRefresh.setRefreshing(false);
                        // A new request is skipped while the full-screen spinner shows that one is
                        // already running.
                        if (progressBar.getVisibility() != View.VISIBLE) {
                            loadGifs();
                        }
                    }
                });
        setupList();
        // The first request is sent only when online; otherwise the empty view with its retry
        // button is shown at once.
        if (!this.endReached && !this.loading) {
            if (NetworkUtils.isOnline(this)) {
                loadGifs();
            } else {
                showEmpty();
            }
        }
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The check is posted so that it reads item positions after the current layout
                // pass.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        int visibleItemCount = layoutManager.getItemCount();
                        int lastVisibleItem;
                        if ((Object) layoutManager instanceof LinearLayoutManager) {
                            lastVisibleItem = ((LinearLayoutManager) (Object) layoutManager).findLastVisibleItemPosition();
                        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                            // A staggered grid reports one last position per column; the highest
                            // is taken as the last visible item.
                            int[] lastItems = layoutManager.findLastVisibleItemPositions(null);
                            if (lastItems.length > 0) {
                                int last = lastItems[0];
                                for (int i = 1; i < lastItems.length; i++) {
                                    if (lastItems[i] > last) {
                                        last = lastItems[i];
                                    }
                                }
                                lastVisibleItem = last;
                            } else lastVisibleItem = -1;
                        } else lastVisibleItem = -1;

                        int firstVisibleItem;
                        if ((Object) layoutManager instanceof LinearLayoutManager) {
                            firstVisibleItem = ((LinearLayoutManager) (Object) layoutManager).findFirstVisibleItemPosition();
                        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                            int[] firstItems = layoutManager.findFirstVisibleItemPositions(null);
                            if (firstItems.length > 0) {
                                firstVisibleItem = firstItems[0];
                            } else firstVisibleItem = -1;
                        } else firstVisibleItem = -1;

                        // Load the next page once the end of the list is reached
                        if (visibleItemCount - 1 <= lastVisibleItem && firstVisibleItem >= 0 && !loading && !endReached) {
                            loadMore();
                        }
                    }
                });
            }
        });
        retryButton.setOnClickListener(
                new View.OnClickListener() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onClick(View view) {
                        // Retry does nothing while offline; otherwise it resets the first-load
                        // state and the full list before requesting again.
                        if (NetworkUtils.isOnline(LEDGifStickersOnlineActivity.this)) {
                            firstLoad = true;
                            loadedCount = 0;
                            allGifs = new ArrayList<>();
                            if (progressBar.getVisibility() != View.VISIBLE) {
                                loadGifs();
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Glide's resources for this screen are released only when the activity is really
        // finishing, and any error from doing so is ignored.
        if (isFinishing()) {
            try {
                Glide.with(this).onDestroy();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs on a background thread to turn the JSON reply into GifItem entries in allGifs, then
     * pages the first items in on the main thread.
     */
    public class GifLoadTask extends AsyncTask {
        public final LEDGifStickersOnlineActivity activity = LEDGifStickersOnlineActivity.this;
        public String baseUrl;
        public String jsonData;

        public GifLoadTask(String str, String str2) {
            this.jsonData = str;
            this.baseUrl = str2;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The bottom spinner is hidden before parsing starts.
            bottomLoading.setVisibility(View.GONE);
        }

        @Override
        public Object doInBackground(Object[] objArr) {
            try {
                JSONArray fonts = new JSONObject(this.jsonData).getJSONArray("gif_list");
                // Counts only the entries in the reply; onPostExecute replaces this with the list
                // size once any placeholders have been added.
                totalCount = fonts.length();
                if (fonts.length() >= 1) {
                    endReached = false;
                    for (int i2 = 0; i2 < totalCount; i2++) {
                        JSONObject onlineFontData = fonts.getJSONObject(i2);

                        String name = onlineFontData.getString("gif_name");
                        // Preview, large preview and zip paths arrive relative and are made
                        // absolute with the base URL.
                        String fontImg = baseUrl + onlineFontData.getString("gif_preview_image");
                        String preview = baseUrl + onlineFontData.getString("gif_big_preview");
                        String zipFile = baseUrl + onlineFontData.getString("gif_zip");
                        String total_gif = onlineFontData.getString("total_gif");
                        String isShow = onlineFontData.getString("is_show");
                        GifItem item = new GifItem(name, fontImg, preview, zipFile, total_gif, isShow);
                        allGifs.add(item);
                    }

                    // Ad placeholders are added only when the GifActNative preference is set to
                    // something other than "none" and ads have not been removed.
                    if (!prefs.getString("GifActNative", "none").equals("none")) {
                        if (allGifs.size() >= 1 && !adHelper.isRemoveAds()) {

                            // Insert an ad placeholder at every configured interval
                            if (allGifs.size() >= getResources().getInteger(R.integer.ad_after_items_count)) {
                                // The list grows as placeholders are inserted, so the loop counts
                                // them too: with 8 items and an interval of 4, a placeholder goes
                                // in at 4, then at 8, and the loop ends at size 10.
                                for (int i2 = 1; i2 < allGifs.size(); i2++) {
                                    if (i2 % getResources().getInteger(R.integer.ad_after_items_count) == 0) {
                                        GifItem item = new GifItem("Ads", "", "", "", "", "");
                                        allGifs.add(i2, item);
                                    }
                                }
                            }

                            // One more placeholder always heads the list, shifting the others down
                            // by one.
                            GifItem item = new GifItem("Ads", "", "", "", "", "");
                            allGifs.add(0, item);
                        }
                    }

                } else {
                    endReached = true;
                }
            } catch (JSONException e) {
                try {
                    // A malformed reply leads to the empty view when nothing has been parsed, or
                    // to the list otherwise, run on the main thread.
                    runOnUiThread(allGifs.size() == 0 ? new GifStickersEmptyStateRunnable(this) : new GifStickersShowListRunnable(this));
                } catch (Exception e2) {
                }
            }
            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(Object str) {
            loadingBar.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            // Clearing loading here lets the scroll listener page again.
            loading = false;
            if (allGifs.size() == 0) {
                totalCount = 0;
                showEmpty();
                return;
            }
            // The size includes ad placeholders, so they are paged in like ordinary items.
            totalCount = allGifs.size();
            loadMore();
        }
    }
}
