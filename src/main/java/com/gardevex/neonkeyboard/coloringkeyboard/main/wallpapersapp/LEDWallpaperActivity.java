/*
 * Shows wallpaper categories in two vertical lists, animated ("live") and static, with a banner ad
 * chosen from preferences and buttons to set a picked local image or video as wallpaper.
 * loadCategories fetches a JSON index through Volley. WallpaperLoadTask parses it off the main
 * thread into the static category lists, and its onPostExecute calls loadMore. loadMore moves
 * pages of ten into the shown lists and pushes them into the adapters after one second. The
 * loading, ended and count fields are shared by these steps and the scroll listeners.
 * setupRecyclers must run before any load, because it creates the lists the adapters and the task
 * use.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.imaging.GlideLoader;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.facebook.ads.NativeBannerAdView;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main.LEDMainActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.parallax.LEDParallaxWallActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.service.LEDWallPGIFWallpaperService;

import prefs.PrefsProvider;


import base.BaseActivity;

import wallpaper.download.PickImageClickListener;
import wallpaper.download.PickVideoClickListener;
import wallpaper.download.WallItem;
import wallpaper.download.WallpaperAdapter;
import wallpaper.download.WallpaperAdapter2;

import java.io.File;
import java.util.ArrayList;

import network.JsonRequest;
import network.RequestManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.AdManager;

import utils.NetworkUtils;

public class LEDWallpaperActivity extends BaseActivity {
    public RecyclerView stdRecycler, gifRecycler;
    /**
     * Static, so the lists outlive a single activity instance; setupRecyclers and the refresh
     * handlers replace them with new lists instead of clearing them, and the parse task adds to
     * whichever list is current.
     */
    public static ArrayList<LEDWallPCategory> gifCategories = new ArrayList<>();
    public static ArrayList<LEDWallPCategory> stdCategories = new ArrayList<>();
    /**
     * Hold the categories already released page by page by loadMore, a prefix of the matching full
     * list above.
     */
    public static ArrayList<LEDWallPCategory> shownGifCategories = new ArrayList<>();
    public static ArrayList<LEDWallPCategory> shownStdCategories = new ArrayList<>();
    public WallpaperAdapter gifAdapter;
    public WallpaperAdapter2 stdAdapter;
    public ProgressBar progressBar;
    public RelativeLayout loadingLayout, emptyLayout;
    public SwipeRefreshLayout swipeRefresh;
    public LottieAnimationView loadingAnim;
    public ImageView previewImage, refreshButton;
    public GridLayoutManager gifLayoutManager, stdLayoutManager;
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    public String selectedPath;
    public AdManager adHelper;
    public boolean fromKeyboard = false;
    /**
     * The loading flags are true from loadCategories until onPostExecute, and the scroll listeners
     * page only while loading is false and ended is false. The ended flags become true once every
     * category is shown, or on a network error or a response with fewer than two entries.
     */
    public boolean gifListEnded = false, gifLoading = false, gifFirstLoad = true , stdListEnded = false, stdLoading = false, stdFirstLoad = true;
    /**
     * The count fields hold the number of parsed categories per list, and the shown fields hold
     * how many have been copied to the shown lists; shown never exceeds count after loadMore.
     */
    public int gifCount = 0, gifShown = 0, stdCount=0, stdShown=0;

    @SuppressLint("WrongConstant")
    public String loadCategories() {
        gifRecycler.setVisibility(View.VISIBLE);
        stdRecycler.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        gifRecycler.setVisibility(View.VISIBLE);
        stdRecycler.setVisibility(View.VISIBLE);

        // emptyLayout was set to GONE just above, so only the first-load flag decides here whether
        // the Lottie animation appears.
        if (gifFirstLoad || emptyLayout.getVisibility() == View.VISIBLE) {
            loadingAnim.setVisibility(View.VISIBLE);
            gifFirstLoad=false;
        }
        if (stdFirstLoad || emptyLayout.getVisibility() == View.VISIBLE) {
            loadingAnim.setVisibility(View.VISIBLE);
            stdFirstLoad=false;
        }
        gifLoading = true;
        stdLoading = true;
        String baseUrl = prefs.getString("BASE_URL", "");
        String url = baseUrl + "json/" + "mywall.json";

        JsonRequest req = new JsonRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The body, not a URL, is passed as the task's first argument, and parsing
                        // runs in doInBackground rather than in this callback on the main thread.
                        new WallpaperLoadTask(response,baseUrl).execute();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Both lists are marked ended so scrolling requests nothing more; the loading
                // flags are left as they are, and the empty state appears if either list has no
                // categories.
                loadingAnim.setVisibility(View.GONE);
                gifListEnded = true;
                stdListEnded = true;
                if (gifCategories.size() <= 0 || stdCategories.size() <= 0) {
                    showEmptyState();
                }
            }
        });

        RequestManager.getInstance(getApplicationContext()).addToRequestQueue(req);

        return "";
    }
    @SuppressLint("WrongConstant")
    public void setupRecyclers(){

        gifCategories = new ArrayList<>();
        stdCategories = new ArrayList<>();
        shownGifCategories = new ArrayList<>();
        shownStdCategories = new ArrayList<>();
        gifAdapter = new WallpaperAdapter(this, shownGifCategories, prefs);
        gifRecycler.setItemViewCacheSize(10);
        stdRecycler.setItemViewCacheSize(10);

        gifLayoutManager = new GridLayoutManager(this, 1, 1, false);
        gifLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });

        gifRecycler.setLayoutManager(gifLayoutManager);
        gifRecycler.setAdapter(gifAdapter);

        // Posted so the scroll to the top happens after the new adapter has been laid out.
        gifRecycler.post(new Runnable() {
            public void run() {
                gifRecycler.scrollToPosition(0);
            }
        });

        stdAdapter = new WallpaperAdapter2(this, shownStdCategories, prefs);
        stdLayoutManager = new GridLayoutManager(this, 1, 1, false);
        stdLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });

        stdRecycler.setLayoutManager(stdLayoutManager);
        stdRecycler.setAdapter(stdAdapter);

        stdRecycler.post(new Runnable() {
            public void run() {
                stdRecycler.scrollToPosition(0);
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 421) {
                Uri selectedImageUri = data.getData();
                selectedPath = AppConstants.getPathFromUri(getContentResolver(), selectedImageUri);
                if (selectedPath != "") {
                    Context applicationContext = getApplicationContext();
                    String applicationId = applicationContext.getPackageName();
                    File file = new File(selectedPath);
                    // The file path is turned back into a URI for the receiving app, which reads
                    // it under the granted read permission flag.
                    Uri wallpaperUri = AppConstants.getUriForFile(applicationContext, file);
                    Intent mkIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    mkIntent.setDataAndType(wallpaperUri, "image/*");
                    mkIntent.putExtra("mimeType", "image/*");
                    mkIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(Intent.createChooser(mkIntent, getString(R.string.set_wallpaper)), 582);
                    return;
                }
            } else if (requestCode == 422) {
                Uri videoloc = data.getData();
                selectedPath = AppConstants.getPathFromUri(getContentResolver(), videoloc);
                if (selectedPath != "") {
                    Context context = getApplicationContext();
                    try {
                        File fileFrom = new File(selectedPath);
                        File destInfo = storage.StorageUtils.getGifWallpaperFile(context);
                        AppConstants.copyFile(fileFrom, destInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    editor.putFloat("GIF_SPEED", 1.0f);
                    // commit writes synchronously, so the stored speed is in place before the
                    // picker starts the service.
                    editor.commit();

                    Intent setWallpaper = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                    // Naming the component makes the system picker open on this app's service
                    // instead of the general list.
                    setWallpaper.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(context, LEDWallPGIFWallpaperService.class));

                    startActivityForResult(setWallpaper, 582);
                    return;
                }
            } else if (requestCode == 582) {
                Toast.makeText(this.getApplicationContext(), "Wallpaper Set Successfully!", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is left unspecified on API 26 only and locked to portrait on every other
        // version.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.love_wallapers_main);

        this.prefs = PrefsProvider.getPrefs(getApplicationContext());
        this.editor = prefs.edit();
        adHelper = new AdManager(getApplicationContext());

        RelativeLayout adsLayout = findViewById(R.id.adsLayout);
        // WallBanner selects the ad source: "admob", "fb" and "adx" show one network. "ad-adx" and
        // "both" alternate between two networks each time the activity is created, using a boolean
        // WallBannerAds. "tripple" rotates admob, adx, fb using WallBannerAds as a string. Any
        // other value hides the ad area. Example for "ad-adx": WallBannerAds missing reads as
        // true, so AdMob shows and false is stored, and the next creation shows AdX and stores
        // true.
        if (prefs.getString("WallBanner", "none").equals("admob")) {
            adHelper.showAdmobBanner(getApplicationContext(), this, adsLayout, true);
        } else if (prefs.getString("WallBanner", "none").equals("fb")) {
            adHelper.showFbNativeBanner(getApplicationContext(), this, adsLayout, NativeBannerAdView.Type.HEIGHT_100, false);
        } else if (prefs.getString("WallBanner", "none").equals("adx")) {
            adHelper.showAdxBanner(getApplicationContext(), this, adsLayout, true);
        } else if (prefs.getString("WallBanner", "none").equals("ad-adx")) {
            if (prefs.getBoolean("WallBannerAds", true)) {
                editor.putBoolean("WallBannerAds", false);
                adHelper.showAdmobBanner(getApplicationContext(), this, adsLayout, true);
            } else {
                editor.putBoolean("WallBannerAds", true);
                adHelper.showAdxBanner(getApplicationContext(), this, adsLayout, true);
            }
            editor.commit();
            editor.apply();
        } else if (prefs.getString("WallBanner", "none").equals("both")) {
            if (prefs.getBoolean("WallBannerAds", true)) {
                editor.putBoolean("WallBannerAds", false);
                adHelper.showAdmobBanner(getApplicationContext(), this, adsLayout, true);
            } else {
                editor.putBoolean("WallBannerAds", true);
                adHelper.showFbNativeBanner(getApplicationContext(), this, adsLayout, NativeBannerAdView.Type.HEIGHT_100, false);
            }
            editor.commit();
            editor.apply();
        } else if (prefs.getString("WallBanner", "none").equals("tripple")) {
            // The same key holds a boolean in the two-way modes, and SharedPreferences.getString
            // throws ClassCastException on a non-String value, so the key goes through
            // clearIfNotType before being read as a string.
            PrefsProvider.clearIfNotType(prefs, "WallBannerAds", String.class);
            // The stored value is the network to show now, and the next one is written back; a
            // value outside the three shows no banner and leaves the key unchanged.
            if (prefs.getString("WallBannerAds", "admob").equals("admob")) {
                editor.putString("WallBannerAds", "adx");
                adHelper.showAdmobBanner(getApplicationContext(), this, adsLayout, true);
            } else if (prefs.getString("WallBannerAds", "admob").equals("adx")) {
                editor.putString("WallBannerAds", "fb");
                adHelper.showAdxBanner(getApplicationContext(), this, adsLayout, true);
            } else if (prefs.getString("WallBannerAds", "admob").equals("fb")) {
                editor.putString("WallBannerAds", "admob");
                adHelper.showFbNativeBanner(getApplicationContext(), this, adsLayout, NativeBannerAdView.Type.HEIGHT_100, false);
            }
            editor.commit();
            editor.apply();
        } else {
            adsLayout.setVisibility(View.GONE);
        }

        // Decides in onBackPressed whether the main keyboard screen is relaunched.
        fromKeyboard = getIntent().getBooleanExtra("isfromkeyboard", false);

        // Both keys are derived from mydownloadpath: if it is P, they become P + "json/" and P +
        // "Wallpaper/".
        this.editor.putString("mydata1", prefs.getString("mydownloadpath", "") + "json/");
        this.editor.putString("mydata2", prefs.getString("mydownloadpath", "") + "Wallpaper/");
        this.editor.apply();
        ((ImageView) findViewById(R.id.backButton)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        previewImage = findViewById(R.id.previewsImage);

        ((RequestBuilder) GlideLoader.load(R.drawable.three_d_wall, Glide.with(this), 2131231624))
                .into(this.previewImage);
        // Opens the parallax wallpaper screen at category index 0.
        this.previewImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(LEDWallpaperActivity.this, LEDParallaxWallActivity.class);
                intent.putExtra("CAT_INDEX", 0);
                LEDWallpaperActivity.this.startActivity(intent);
            }
        });

        ImageButton pickImage = findViewById(R.id.pickImage);
        ImageButton pickVideo = findViewById(R.id.pickVideo);

        pickImage.setOnClickListener(new PickImageClickListener(this));
        pickVideo.setOnClickListener(new PickVideoClickListener(this));

        gifRecycler = findViewById(R.id.gifRecycler);
        stdRecycler = findViewById(R.id.stdRecycler);

        loadingAnim = findViewById(R.id.animationView);
        loadingLayout = findViewById(R.id.loadingStateLayout);
        refreshButton = findViewById(R.id.refreshButton);
        progressBar = findViewById(R.id.progressBar);
        emptyLayout = findViewById(R.id.emptyStateLayout);
        swipeRefresh = findViewById(R.id.swipeToRefresh);


        // Hidden until loadMore shows it during a page load.
        loadingLayout.setVisibility(View.GONE);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Resets counters, fresh lists and adapters, then loads again only when the loading
            // animation is hidden, so an animation still showing blocks a second request. The
            // ended flags are not reset here; the parse task sets them back to false when the
            // response has more than one entry.
            public void onRefresh() {
                gifCount = 0;
                gifShown = 0;
                stdCount=0;
                stdShown=0;
                setupRecyclers();
                gifFirstLoad=true;
                stdFirstLoad=true;
                gifCategories = new ArrayList<>();
                stdCategories = new ArrayList<>();
                gifLoading = true;
                stdLoading = true;
                // The swipe spinner is dismissed at once, and the Lottie animation shown by
                // loadCategories indicates progress instead.
                swipeRefresh.setRefreshing(false);
                if (loadingAnim.getVisibility() != View.VISIBLE) {
                    loadCategories();
                }
            }
        });

        // Must precede loadCategories, because the parse task and loadMore fill the lists created
        // here.
        setupRecyclers();

        // On a new instance every flag starts false, so this block calls loadCategories, which
        // sets both loading flags. The std block below is then skipped, and only one request is
        // sent. When offline, both blocks run showEmptyState.
        if (!gifListEnded && !gifLoading) {
            if (NetworkUtils.isConnected(getApplicationContext())) {
                loadCategories();
            } else {
                showEmptyState();
            }
        }
        if (!stdListEnded && !stdLoading) {
            if (NetworkUtils.isConnected(getApplicationContext())) {
                loadCategories();
            } else {
                showEmptyState();
            }
        }

        gifRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Posted so the positions are read after the layout pass. Paging starts when the
                // last item is visible: with 10 items, the last visible index 9 satisfies 9 <= 9.
                // firstVisible >= 0 excludes the -1 (RecyclerView.NO_POSITION) returned when
                // nothing is laid out.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        int totalItemCount = gifLayoutManager.getItemCount();
                        int lastVisibleItem = gifLayoutManager.findLastVisibleItemPosition();
                        int firstVisibleItem = gifLayoutManager.findFirstVisibleItemPosition();
                        if ((totalItemCount - 1) <= lastVisibleItem && firstVisibleItem >= 0) {
                            if (!gifLoading && !gifListEnded) {
                                // loadMore pages both lists, not only the scrolled one.
                                loadMore();
                            }
                        }
                    }
                });
            }
        });
        stdRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        int totalItemCount = stdLayoutManager.getItemCount();
                        int lastVisibleItem = stdLayoutManager.findLastVisibleItemPosition();
                        int firstVisibleItem = stdLayoutManager.findFirstVisibleItemPosition();
                        if ((totalItemCount - 1) <= lastVisibleItem && firstVisibleItem >= 0) {
                            // Gated on the static list's own flags, although loadMore also
                            // advances the live list.
                            if (!stdLoading && !stdListEnded) {
                                loadMore();
                            }
                        }
                    }
                });
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            public void onClick(View view) {
                // Acts only when connected; offline, a tap does nothing. Unlike swipe refresh, the
                // count fields are kept until the parse task rewrites them.
                if (NetworkUtils.isConnected(getApplicationContext())) {
                    gifFirstLoad = true;
                    stdFirstLoad = true;
                    gifShown = 0;
                    stdShown = 0;
                    setupRecyclers();
                    gifCategories = new ArrayList<>();
                    stdCategories = new ArrayList<>();
                    if (loadingAnim.getVisibility() != View.VISIBLE) {
                        loadCategories();
                    }
                }
            }
        });
    }

    // Appends the next page of up to 10 categories to each shown list
    @SuppressLint("WrongConstant")
    public void loadMore() {
        try {
            loadingLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // Example with 23 live categories: the first call adds 0–9 (shown 10), and the second
            // adds 10–19 (shown 20). On the third call 30 > 23, so it adds 20–22, sets shown to 23
            // and ends the list.
            if (gifCount >= 10) {
                if ((gifShown + 10) <= gifCount) {
                    for (int i = gifShown; i < (gifShown + 10); i++) {
                        shownGifCategories.add(gifCategories.get(i));
                    }
                    gifShown = gifShown + 10;
                } else {
                    for (int i = gifShown; i < gifCount; i++) {
                        shownGifCategories.add(gifCategories.get(i));
                    }
                    gifShown = gifCount;
                    gifListEnded = true;
                }
            } else {
                // Under 10 categories, all not yet shown are added at once and the list is marked
                // ended.
                for (int i = gifShown; i < gifCount; i++) {
                    shownGifCategories.add(gifCategories.get(i));
                }
                gifShown = gifCount;
                gifListEnded = true;
            }
            if (stdCount >= 10) {
                if ((stdShown + 10) <= stdCount) {
                    for (int i = stdShown; i < (stdShown + 10); i++) {
                        shownStdCategories.add(stdCategories.get(i));
                    }
                    stdShown = stdShown + 10;
                } else {
                    for (int i = stdShown; i < stdCount; i++) {
                        shownStdCategories.add(stdCategories.get(i));
                    }
                    stdShown = stdCount;
                    stdListEnded = true;
                }
            } else {
                for (int i = stdShown; i < stdCount; i++) {
                    shownStdCategories.add(stdCategories.get(i));
                }
                stdShown = stdCount;
                stdListEnded = true;
            }

            // The shown lists are copied into the adapters only after 1000 ms, and the loading
            // layout and progress bar stay visible until then. The shown live list is also
            // published as LEDWallPCategory.rateCategories, and the shown static list as
            // LEDWallPCategory.gifCategories.
            new Handler().postDelayed(new Runnable() {
                @SuppressLint("WrongConstant")
                @Override
                public void run() {
                    // An empty shown list leaves that adapter's contents unchanged.
                    if (shownGifCategories.size() != 0) {
                        gifAdapter.categories.clear();
                        gifAdapter.categories.addAll(shownGifCategories);
                        gifAdapter.notifyDataSetChanged();
                        LEDWallPCategory.rateCategories = shownGifCategories;
                    }

                    if (shownStdCategories.size() != 0) {
                        stdAdapter.categories.clear();
                        stdAdapter.categories.addAll(shownStdCategories);
                        stdAdapter.notifyDataSetChanged();
                        LEDWallPCategory.gifCategories = shownStdCategories;
                    }

                    loadingLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("errrrrrr", e.getMessage());
        }
    }
    @SuppressLint("WrongConstant")
    public void showEmptyState() {
        emptyLayout.setVisibility(View.VISIBLE);
        gifRecycler.setVisibility(View.GONE);
        stdRecycler.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // When opened from the keyboard, LEDMainActivity is started with NEW_TASK and CLEAR_TOP
        // before this activity finishes; otherwise it just finishes.
        if (fromKeyboard) {
            Intent intent = new Intent(LEDWallpaperActivity.this, LEDMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Parses the category JSON in doInBackground, adding to the activity's static lists and to
     * otherCategories. onPostExecute, on the UI thread, then clears the loading flags, publishes
     * counts and triggers the first page.
     */
    public class WallpaperLoadTask extends AsyncTask<String, Void, String> {
        public String url;
        /**
         * Collects categories whose isDynamicWall() is true; they are published to
         * LEDWallPCategory.stdCategories in onPostExecute.
         */
        public ArrayList<LEDWallPCategory> otherCategories = new ArrayList<>();
        /**
         * Lets ShowCachedRunnable and ShowEmptyRunnable reach the owning activity.
         */
        final LEDWallpaperActivity activity = LEDWallpaperActivity.this;

        public WallpaperLoadTask(String url, String baseUrl) {
            this.url = url;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressLint("WrongConstant")
        @Override
        public String doInBackground(String... strings) {
            try {
                JSONArray mainObj = new JSONArray(url);
                // A response with zero or one entries is treated as nothing to page: both lists
                // are marked ended, and the counts are not updated here.
                if (mainObj.length() > 1) {
                    gifListEnded = false;
                    stdListEnded = false;
                    for (int i = 0; i < mainObj.length(); i++) {
                        JSONObject catObj = mainObj.getJSONObject(i);
                        String catName = catObj.getString("title");
                        String catPreview = catObj.getString("icon");
                        LEDWallPCategory.CategoryType catType;
                        // Maps "static" to STD, "live" to GIF, "rate" to RATE and "3d" to DWALL,
                        // and any other type string to UNKNOWN.
                        if (catObj.getString("type").equals("static")) {
                            catType = LEDWallPCategory.CategoryType.STD;
                        } else if (catObj.getString("type").equals("live")) {
                            catType = LEDWallPCategory.CategoryType.GIF;
                        } else if (catObj.getString("type").equals("rate")) {
                            catType = LEDWallPCategory.CategoryType.RATE;
                        } else if (catObj.getString("type").equals("3d")) {
                            catType = LEDWallPCategory.CategoryType.DWALL;
                        } else {
                            catType = LEDWallPCategory.CategoryType.UNKNOWN;
                        }
                        JSONArray catImages = catObj.getJSONArray("items");
                        // The item array is filled by the loop below after the category has been
                        // constructed with it.
                        WallItem[] categoryImages = new WallItem[catImages.length()];
                        LEDWallPCategory category = new LEDWallPCategory(catName, categoryImages, catPreview, catType);

                        // GIF categories go to the live list, and any other category whose
                        // isDynamicWall() is false, including RATE and UNKNOWN, goes to the static
                        // list. Dynamic walls go to otherCategories. index keeps the position in
                        // the JSON array, so the third entry gets 2 whichever list it joins.
                        if (catType == LEDWallPCategory.CategoryType.GIF) {
                            category.index = i;
                            gifCategories.add(category);
                        } else if (catType != LEDWallPCategory.CategoryType.GIF && !category.isDynamicWall()) {
                            category.index = i;
                            stdCategories.add(category);
                        } else if (category.isDynamicWall()) {
                            category.index = i;
                            otherCategories.add(category);
                        }


                        for (int j = 0; j < catImages.length(); j++) {
                            // When a file with the item's name exists under WallaperDataPath, the
                            // WallItem gets that local path with false as its third argument;
                            // otherwise it gets the bare name with true. An unset path preference
                            // concatenates as the text "null".
                            File file = new File(prefs.getString("WallaperDataPath", null) + "/" + catImages.getString(j));
                            if (file.exists()) {
                                categoryImages[j] = new WallItem(prefs.getString("WallaperDataPath", null) + "/" + catImages.getString(j), true, false);
                            } else {
                                categoryImages[j] = new WallItem(catImages.getString(j), true, true);
                            }
                        }
                    }
                    // Written from the background thread; onPostExecute sets them again from the
                    // list sizes.
                    gifCount = gifCategories.size();
                    stdCount = stdCategories.size();
                } else {
                    gifListEnded = true;
                    stdListEnded = true;
                }
            } catch (JSONException e) {
                // On malformed JSON, the choice depends on whether both static lists already hold
                // categories, for example from an earlier load, since the lists outlive the
                // instance. ShowCachedRunnable runs if they do and ShowEmptyRunnable otherwise,
                // both on the UI thread, and onPostExecute still runs afterwards.
                if (gifCategories.size() != 0 && stdCategories.size() != 0) {
                    runOnUiThread(new ShowCachedRunnable(this));
                } else {
                    runOnUiThread(new ShowEmptyRunnable(this));
                }
            }
            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPostExecute(String s) {
            // Runs on the UI thread after parsing. loadMore is called once: from the live branch
            // when that list is non-empty, or else from the static branch. One call suffices
            // because it pages both lists, and an empty list on either side shows the empty state.
            loadingAnim.setVisibility(View.GONE);
            gifLoading = false;
            stdLoading = false;
            LEDWallPCategory.stdCategories = otherCategories;
            if (gifCategories.size() == 0) {
                gifCount = 0;
                showEmptyState();
            } else {
                gifCount = gifCategories.size();
                loadMore();
            }

            if (stdCategories.size() == 0) {
                stdCount = 0;
                showEmptyState();
            } else {
                stdCount = stdCategories.size();
                if (gifCategories.size() == 0) {
                    loadMore();
                }
            }
        }

    }
}
