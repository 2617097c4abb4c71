/*
 * Shows an online sticker catalogue as a two-column staggered grid that pages through a list
 * fetched in one request. loadStickersFromServer posts to the stored BASE_URL, StickerLoadTask
 * parses the reply off the main thread into the static allStickers list and may splice in ad
 * placeholders, and its onPostExecute calls loadNextPage. loadNextPage copies up to 20 items at a
 * time into shownStickers, the list the adapter displays, and further pages come from scrolling to
 * the end without another request. The counters, the isLoading, noMoreData and firstLoad flags and
 * both lists are shared by these steps, and the refresh and retry handlers reset them before
 * fetching again.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main.LEDMainActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.CoinPrefs;
import prefs.PrefsProvider;
import base.BaseActivity;
import gif.adapter.StickerAdapter;
import utils.NetworkUtils;
import model.StickerItem;

public class LEDStickersOnlineActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public ProgressBar loadingBar, footerProgress;
    public RelativeLayout emptyLayout,footerLayout;
    public ImageView retryButton;

    public StickerAdapter adapter;
    public SharedPreferences prefs;
    public CoinPrefs themeManager;

    /**
     * Static, so every instance of this screen shares one pair of lists: allStickers holds
     * everything fetched, ads included, and shownStickers the part handed to the adapter.
     */
    public static ArrayList<StickerItem> allStickers = new ArrayList<>();
    public static ArrayList<StickerItem> shownStickers = new ArrayList<>();

    /**
     * totalCount is the size of allStickers once a load completes, and loadedCount is how many of
     * its items have been copied for lists of 20 or more.
     */
    public int totalCount = 0;
    public int loadedCount = 0;
    public boolean noMoreData = false;
    public boolean isLoading = false;
    /**
     * firstLoad selects the full-screen loadingBar over the footer spinner for the next fetch;
     * loadStickersFromServer clears it.
     */
    public boolean firstLoad=true;

    public StaggeredGridLayoutManager layoutManager;
    public SwipeRefreshLayout swipeRefresh;

    public String sourceTag;

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
        }
        setContentView(R.layout.led_sticker_list_layout);

        themeManager = new CoinPrefs(getApplicationContext());
        prefs = getSharedPreferences(PrefsProvider.getPrefsName(this), this.MODE_PRIVATE);


        ImageView backButton = (ImageView) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        loadingBar = (ProgressBar) findViewById(R.id.progressBar);
        emptyLayout = (RelativeLayout) findViewById(R.id.emptyView);
        retryButton = (ImageView) findViewById(R.id.tapToRefresh);
        swipeRefresh = findViewById(R.id.swipe_refresh_sticker);

        footerProgress = (ProgressBar) findViewById(R.id.footer_progress);
        footerLayout = (RelativeLayout) findViewById(R.id.footer_layout);

        footerLayout.setVisibility(View.GONE);

        sourceTag = getIntent().getStringExtra("from");

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onRefresh() {

                // Refresh rebuilds the adapter and both lists, so the grid starts empty; isLoading
                // is set before the fetch so the scroll listener cannot page the cleared list
                // meanwhile.
                totalCount = 0;
                loadedCount=0;
                LEDStickersOnlineActivity.this.setupAdapter();

                firstLoad=true;
                allStickers = new ArrayList<StickerItem>();

                isLoading = true;

                    // The swipe spinner stops at once and loadingBar shows progress instead; no
                    // second fetch starts while that bar is visible.
                    swipeRefresh.setRefreshing(false);
                    if (loadingBar.getVisibility() != View.VISIBLE) {
                        loadStickersFromServer();
                    }

            }
        });

        LEDStickersOnlineActivity.this.setupAdapter();

        // Both flags still hold their initial false values here, so an online device always
        // fetches and an offline one goes straight to the empty view.
        if (!noMoreData && !isLoading) {
            if (NetworkUtils.isOnline(LEDStickersOnlineActivity.this)) {
                loadStickersFromServer();
            } else {
                showEmptyState();
            }
        }

        // Scroll listener for pagination
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        int totalItemCount = layoutManager.getItemCount();
                        int lastVisibleItem = -1;

                        if ((Object) layoutManager instanceof LinearLayoutManager) {
                            lastVisibleItem = ((LinearLayoutManager) (Object) layoutManager).findLastVisibleItemPosition();
                        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                            // Each of the two columns reports its own last visible position, so
                            // the largest is taken: columns ending at 8 and 9 give lastVisibleItem
                            // 9.
                            int[] spanPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
                            if (spanPositions.length > 0) {
                                lastVisibleItem = spanPositions[0];
                                for (int pos : spanPositions) {
                                    if (pos > lastVisibleItem) lastVisibleItem = pos;
                                }
                            }
                        }

                        int firstVisibleItem = -1;

                        if ((Object) layoutManager instanceof LinearLayoutManager) {
                            firstVisibleItem = ((LinearLayoutManager) (Object) layoutManager).findFirstVisibleItemPosition();
                        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                            int[] spanPositions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
                            // Only the first column's value is read; a non-negative value shows
                            // that the grid has laid out items.
                            if (spanPositions.length > 0) firstVisibleItem=spanPositions[0];
                        }
                        // Pages once the last adapter item is on screen: with 20 items shown,
                        // totalItemCount is 20 and loadNextPage runs when lastVisibleItem reaches
                        // 19, unless a load is running or no data remains.
                        if ((totalItemCount - 1) <= lastVisibleItem && firstVisibleItem >= 0 && !isLoading && !noMoreData) {
                            loadNextPage();
                        }
                    }
                });
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // Retry does nothing offline. Unlike refresh, it keeps the adapter, shownStickers
                // and totalCount, and resets only firstLoad, loadedCount and allStickers.
                if (NetworkUtils.isOnline(LEDStickersOnlineActivity.this)) {

                    LEDStickersOnlineActivity.this.firstLoad=true;
                    LEDStickersOnlineActivity.this.loadedCount=0;
                    allStickers = new ArrayList<StickerItem>();

                    if (loadingBar.getVisibility() != View.VISIBLE)
                        loadStickersFromServer();
                }
            }
        });
    }

    public void setupAdapter() {



        // Both static lists are replaced rather than cleared, so the new adapter is bound to a
        // fresh shownStickers; loadNextPage appends to this same object.
        allStickers = new ArrayList<>();
        shownStickers = new ArrayList<>();

        adapter = new StickerAdapter(LEDStickersOnlineActivity.this, shownStickers);

        recyclerView.setItemViewCacheSize(20);


        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);



        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(0);
            }
        });

    }

    /**
     * Posts value=Sticker to the URL built from the stored BASE_URL and parses the
     * reply in StickerLoadTask. The returned string is always empty.
     */
    @SuppressLint("WrongConstant")
    public String loadStickersFromServer() {

        // emptyLayout is hidden before the check below, so it is never visible there and firstLoad
        // alone picks the full-screen bar; otherwise the footer appears only if no load is marked
        // running.
        recyclerView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        if(firstLoad||(emptyLayout.getVisibility()==View.VISIBLE))
        {
            loadingBar.setVisibility(View.VISIBLE);

            firstLoad=false;
        }
        else if(!isLoading)
        {
            footerLayout.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.VISIBLE);
        }

        // onPostExecute clears this flag; onFailure leaves it set.
        isLoading = true;


        // The same baseUrl goes to the task, which prefixes it to every image and zip path in the
        // reply.
        String baseUrl = prefs.getString("BASE_URL", "");
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        params.put("value", "Sticker");
        String url = baseUrl + "GetData." + "php";

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request ends paging through noMoreData; the empty view appears only if
                // no stickers were fetched earlier, otherwise the grid keeps what it shows.
                loadingBar.setVisibility(View.GONE);
                noMoreData=true;
                if (allStickers.size() > 0) {
                } else {
                    showEmptyState();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset and then parsed off the
                // main thread.
                new StickerLoadTask(new String(responseBody), baseUrl).execute();
            }
        });

        return "";
    }




    /**
     * Fills allStickers from one reply in doInBackground, then on the main thread shows either the
     * empty view or the first page.
     */
    public class StickerLoadTask extends AsyncTask<String, String, String> {
        public String jsonData;
        public String baseUrl;
        // outer activity, used by the UI runnables posted from this task
        final LEDStickersOnlineActivity activity = LEDStickersOnlineActivity.this;

        public StickerLoadTask(String jsonData, String baseUrl) {
            this.jsonData = jsonData;
            this.baseUrl = baseUrl;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPreExecute() {
            super.onPreExecute();

               footerLayout.setVisibility(View.GONE);
        }

        @Override
        public String doInBackground(String... params) {


            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                JSONArray array = jsonObject.getJSONArray("sticker_list");
                // totalCount briefly holds the JSON array length; onPostExecute replaces it with
                // the final allStickers size.
                totalCount=array.length();

                // An empty sticker_list stops paging; onPostExecute still runs and shows the empty
                // view if allStickers has no items.
                if (array.length() < 1){
                    noMoreData=true;
                    return null;

                }

                noMoreData=false;


                for (int i = 0; i < totalCount; i++) {


                    JSONObject obj = array.getJSONObject(i);

                    // getString throws JSONException for a missing key, which ends the loop; items
                    // added before the failing entry are kept.
                    String stkName = obj.getString("stk_name");
                    // Image and zip entries are joined to baseUrl; name, count and is_show are
                    // stored as received.
                    String stkPreviewImage = baseUrl + obj.getString("stk_preview_image");
                    String stkBigPreview = baseUrl + obj.getString("stk_big_preview");
                    String stkZipUrl = baseUrl + obj.getString("stk_zip");
                    String totalStk = obj.getString("total_stk");
                    String isShow = obj.getString("is_show");

                    StickerItem item = new StickerItem(stkName, stkPreviewImage, stkBigPreview, stkZipUrl, totalStk, isShow);
                    allStickers.add(item);


                }

                // Placeholders are added only when the StickerActNative preference is not "none",
                // ads are not removed, and the list holds at least the native_stickers_list
                // resource value of items.
                if (!(prefs.getString("StickerActNative", "none").equals("none")) &&
                        (allStickers.size() >= 1) &&
                        !themeManager.isRemoveAds()) {
                    if (allStickers.size() >= LEDStickersOnlineActivity.this.getResources().getInteger(R.integer.native_stickers_list)) {
                        // The loop bound grows with each insertion, so placeholders land at each
                        // index that is a multiple of the interval: an interval of 4 with 10
                        // stickers puts ads at 4 and 8, giving 12 items.
                        for (int i = 1; i < allStickers.size(); i++) {
                            if ((i % (LEDStickersOnlineActivity.this.getResources().getInteger(R.integer.native_stickers_list))) == 0) {
                                allStickers.add(i, new StickerItem("Ads", "", "", "", "", ""));
                            }
                        }
                    }
                }

            } catch (JSONException e) {

                // On a parse error, a main-thread runnable shows the list if anything was parsed,
                // or the empty view otherwise; onPostExecute still runs after this method returns.
                if (allStickers.size() == 0) {
                    try {
                        LEDStickersOnlineActivity.this.runOnUiThread(new StickersEmptyStateRunnable(StickerLoadTask.this));
                    } catch (Exception e1) {
                    }
                } else {
                    try {
                        LEDStickersOnlineActivity.this.runOnUiThread(new StickersShowListRunnable(StickerLoadTask.this));
                    } catch (Exception e1) {
                    }
                }
            }

            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(String result) {
            footerProgress.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);

            isLoading = false;

            // A non-empty result sets totalCount to the full list size, ads included, and shows
            // the first page at once.
            if (allStickers.size() == 0) {
                totalCount=0;
                showEmptyState();

            } else {
                totalCount=allStickers.size();
                loadNextPage();
            }
        }
    }



   /**
    * Lists under 20 items are copied whole from index 0 in one call; longer ones get 20 items
    * after loadedCount per call, and the call that takes the rest sets noMoreData. With totalCount
    * 45, calls copy 0-19, 20-39, then 40-44, leaving loadedCount at 45.
    */
   public void loadNextPage() {


       // Any exception is swallowed; one thrown before the delayed hide is posted leaves the
       // footer showing.
       try {
           footerLayout.setVisibility(View.VISIBLE);
           footerProgress.setVisibility(View.VISIBLE);


           // start is the first new adapter position, so the notify call covers exactly the
           // appended items.
           final int start = shownStickers.size();
           if (totalCount < 20) {
               for (int i = 0; i < totalCount; i++) {
                   shownStickers.add(allStickers.get(i));
               }

               noMoreData=true;

           } else if (((loadedCount) + 20) <= totalCount) {
               for (int i = loadedCount; i < (loadedCount) + 20; i++) {
                   shownStickers.add(allStickers.get(i));
               }

               loadedCount = loadedCount + 20;

           } else {
               for (int i = loadedCount; i < totalCount; i++) {
                   shownStickers.add(allStickers.get(i));
               }

               loadedCount = totalCount;

               noMoreData=true;

           }

           adapter.notifyItemRangeInserted(start, shownStickers.size() - start);

           // The adapter is told of the inserted items at once. The footer stays up for one
           // second and is then hidden.
           Handler handler = new Handler();
           handler.postDelayed(new Runnable() {
               @SuppressLint("WrongConstant")
               @Override
               public void run() {


                   footerLayout.setVisibility(View.GONE);
                   footerProgress.setVisibility(View.GONE);


               }
           }, 1000);
       }catch (Exception e){}
    }

    @SuppressLint("WrongConstant")
    public void showEmptyState() {
        // The empty view holds the tapToRefresh image whose handler, set in onCreate, retries the
        // fetch.
        emptyLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }



    @Override
    public void onBackPressed() {

        // sourceTag comes from the "from" extra and must be present; when it is "kb", the main
        // activity is started with NEW_TASK and CLEAR_TOP before this screen finishes.
        if (sourceTag.equals("kb")) {
            Intent intent = new Intent(this, LEDMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Glide is torn down for this activity only when it is finishing, not when it is destroyed
        // for a configuration change, and its errors are ignored.
        if (isFinishing()) {
            try {
                Glide.with(LEDStickersOnlineActivity.this).onDestroy();
            } catch (Exception e) {
            }
        }

    }





}
