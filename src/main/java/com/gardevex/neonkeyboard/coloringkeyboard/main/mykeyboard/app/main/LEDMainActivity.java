/*
 * Runs the app's main screen: a six-tab pager of theme lists, a side drawer, a bottom row of tool
 * icons, a poster carousel, a gift animation and an exit dialog. onCreate binds the views and
 * listeners, preloads full-screen ads for the networks named in settings, starts billing, requests
 * the poster JSON (or falls back to built-in posters), builds the exit dialog and then passes the
 * launch intent to handleIntent, which onNewIntent also uses for later intents. Default shared
 * preferences hold the shared state: the chosen ad networks and their rotation cursors, the emoji
 * style, the one-time next-word load flag and the remove-ads switch. On a first run, a background
 * task loads next-word predictions from an asset. A back press is consumed by the first of these
 * that applies: the gift overlay, the open drawer, a non-first tab, then the exit dialog.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.JobIntentService;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.android.inputmethod.latin.nextword.NextWordEntry;
import com.android.inputmethod.latin.nextword.NextWordProvider;
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.introapp.RemoveAdsActivity;
import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appapi.components.GardeVexToggleActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appgo.LEDApkThemeInstaller;
import com.mxn.soul.flowingdrawer_core.FlowingDrawer;

import ads.AdManager;
import ads.CoinPrefs;
import ralrilin.SpecialFragment;
import ralrilin.ThemeFragment;
import ralrilin.ThemeListFragment;
import ralrilin.ThemeListFragment2;
import ralrilin.TrendingFragment;
import billing.BillingError;
import billing.BillingManager;
import utils.NetworkUtils;
import storage.StoragePaths;
import config.AppConfig;
import engine.KeyboardEngine;
import keyboard.ime.KeyboardService;
import app.theme.dialog.InstalledThemesFragment;
import network.JsonRequest;
import network.RequestManager;
import app.mainview.ContainerClickListener;
import app.mainview.ScrollContainer;
import posters.PosterAdapter;
import posters.PosterItem;
import prefs.PrefsProvider;
import prediction.WeightedWord;
import app.prefs.PreferenceUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LEDMainActivity extends GardeVexToggleActivity implements
        NavigationView.OnNavigationItemSelectedListener, FragmentManager.OnBackStackChangedListener, ViewPager.OnPageChangeListener{

    /**
     * Filled either by PosterLoadTask from server JSON or by loadDefaultPoster, then handed to a
     * PosterAdapter on posterPager.
     */
    public ArrayList<PosterItem> posters;

    /**
     * Static, so it holds the pager of whichever instance ran onCreate last.
     */
    public static ViewPager mainPager;
    /**
     * Builder rebuilt by showExitDialog after each dismissal; it is null when building failed, and
     * onBackPressed then shows nothing.
     */
    public static CFAlertDialog.Builder exitDialog;

    /**
     * Created and shown only when the launch intent carries "show_loading".
     */
    public ThemeSetupDialog loadingDialog;

    public FlowingDrawer drawer;
    public NavigationView navigationView;
    /**
     * Created near the end of onCreate; handleIntent ignores every intent while this is still
     * null.
     */
    public ScrollContainer onboardingOverlay;
    public MenuItem selectedMenuItem;

    public RelativeLayout bottomBar;

    public ImageView backButton, menuButton, searchButton;

    public ImageView seventhToolIcon,logoView,topToolIcon,

                fifthToolIcon,secondToolIcon,sixthToolIcon,fourthToolIcon,

                shareIconButton,thirdToolIcon,emojiIconButton,emojiTypeIcon;

    public LottieAnimationView giftAnimation;

    public FrameLayout contentFrame;

    /**
     * Sets both the page count and the tab titles; the last index, 5, is the category tab that the
     * "more keyboard" drawer item opens.
     */
    public String[] tabTitles = new String[]{"MY THEMES", "SPECIAL", "TRENDING", "NEW", "ANIMATED", "CATEGORY"};

    public TabLayout tabLayout;
    public SectionsAdapter pagerAdapter;
    /**
     * Passed to each page fragment that SectionsAdapter creates.
     */
    public Activity hostActivity;

    public SharedPreferences prefs;
    public HorizontalInfiniteCycleViewPager posterPager;
    public CoinPrefs giftPrefsHelper;

    /**
     * The four product ids are set only in onBillingInitialized; updateAdVisibility treats owning
     * any one of them as ads removed.
     */
    public String removeAdsLabelOne;
    public String removeAdsLabelTwo;
    public String removeAdsLabelThree;
    public String removeAdsLabelFour;
    public BillingManager billingHelper;
    /**
     * One editor shared by every ad-rotation step, so edits stay pending until the next commit.
     */
    public SharedPreferences.Editor prefsEditor;

    /**
     * Set when an intent names a fragment; with more than one back-stack entry, back then finishes
     * the activity.
     */
    public boolean fragmentRequested = false;

    /**
     * Removed from handler when back hides the gift overlay, so it does not run on an overlay that
     * is already closed.
     */
    public Runnable hideOverlayTask;
    public Handler handler;
    public AdManager adManager;

    // Shows a full-screen ad from the network picked by the "FunctionClickFull" setting,
    // taking turns between networks when more than one is configured.
    public static void showFunctionClickAd(LEDMainActivity activity) {
        // Each branch reads the setting again; "none" or any other value shows nothing and leaves
        // the rotation state unchanged.
        if (activity.prefs.getString("FunctionClickFull", "none").equals("admob")) {
            activity.adManager.showAdmobInterstitial();
        } else if (activity.prefs.getString("FunctionClickFull", "none").equals("fb")) {
            activity.adManager.showFacebookInterstitial();
        } else if (activity.prefs.getString("FunctionClickFull", "none").equals("adx")) {
            activity.adManager.showAdxInterstitial();
        } else if (activity.prefs.getString("FunctionClickFull", "none").equals("ad-adx")) {
            // A stored true means the first network of the pair is next: the flag flips to false,
            // so the following call shows the second network and flips it back.
            if (activity.prefs.getBoolean("FunctionClickFullAds", true)) {
                activity.prefsEditor.putBoolean("FunctionClickFullAds", false);
                activity.adManager.showAdmobInterstitial();
            } else {
                activity.prefsEditor.putBoolean("FunctionClickFullAds", true);
                activity.adManager.showAdxInterstitial();
            }
            // commit writes to disk before returning, so the flipped turn survives even if the app
            // closes right after the ad.
            activity.prefsEditor.commit();
            activity.prefsEditor.apply();
        } else if (activity.prefs.getString("FunctionClickFull", "none").equals("both")) {
            if (activity.prefs.getBoolean("FunctionClickFullAds", true)) {
                activity.prefsEditor.putBoolean("FunctionClickFullAds", false);
                activity.adManager.showAdmobInterstitial();
            } else {
                activity.prefsEditor.putBoolean("FunctionClickFullAds", true);
                activity.adManager.showFacebookInterstitial();
            }
            activity.prefsEditor.commit();
            activity.prefsEditor.apply();
        } else if (activity.prefs.getString("FunctionClickFull", "none").equals("tripple")) {
            // rotates admob -> adx -> fb
            if (activity.prefs.getString("FunctionClickFullAdsData", "admob").equals("admob")) {
                activity.prefsEditor.putString("FunctionClickFullAdsData", "adx");
                activity.adManager.showAdmobInterstitial();
            } else if (activity.prefs.getString("FunctionClickFullAdsData", "admob").equals("adx")) {
                activity.prefsEditor.putString("FunctionClickFullAdsData", "fb");
                activity.adManager.showAdxInterstitial();
            } else if (activity.prefs.getString("FunctionClickFullAdsData", "admob").equals("fb")) {
                activity.prefsEditor.putString("FunctionClickFullAdsData", "admob");
                activity.adManager.showFacebookInterstitial();
            }
            // A cursor value other than the three names shows nothing and stays as it is, but the
            // commit still runs.
            activity.prefsEditor.commit();
            activity.prefsEditor.apply();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If locking the orientation throws, the error is ignored and the screen keeps its default
        // orientation.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {

        }

        // The extra is removed from the intent after the dialog is shown, so later reads of
        // getIntent no longer request it.
        if (getIntent().getBooleanExtra("show_loading",false)) {
            if (loadingDialog == null) {
                loadingDialog = new ThemeSetupDialog(this);
                loadingDialog.show();
            }
            getIntent().removeExtra("show_loading");
        }
        hostActivity=LEDMainActivity.this;

        // Read by nearly everything below, so it must be assigned before the first settings check.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        giftPrefsHelper = new CoinPrefs(getApplicationContext());

        // Runs only until loadNextWords saves all entries and sets "next_words_load"; a failed
        // load leaves the flag false, so the next launch tries again.
        if (!prefs.getBoolean("next_words_load", false)) {
            new WordLoadTask().execute();
        }

        // The layout must be set before any findViewById call below, or each of them returns null.
        setContentView(R.layout.new_main_layout);
        prefsEditor = prefs.edit();

        adManager=new AdManager(getApplicationContext());

        drawer =  findViewById(R.id.drawerlayout);
        navigationView =  findViewById(R.id.navigation);
        logoView =  findViewById(R.id.im_logo);
        bottomBar =  findViewById(R.id.bottomBar);
        navigationView =  findViewById(R.id.navigation);
        navigationView.clearAnimation();
        navigationView.setItemIconTintList(null);

        navigationView.setNavigationItemSelectedListener(this);

        backButton = findViewById(R.id.backButton);
        menuButton =  findViewById(R.id.menu_button_main);
        searchButton =  findViewById(R.id.im_id);
        mainPager = findViewById(R.id.mainPager);

        // A limit of 3 keeps up to three pages on each side of the current one attached, so moving
        // between neighbouring tabs does not rebuild their fragments.
        pagerAdapter = new SectionsAdapter(getSupportFragmentManager());
        mainPager.setAdapter(pagerAdapter);
        mainPager.setOffscreenPageLimit(3);
        mainPager.addOnPageChangeListener(this);
        mainPager.setOnPageChangeListener(this);
        tabLayout = findViewById(R.id.tabs);
        mainPager.setAdapter(pagerAdapter);
        // The tabs take their labels from SectionsAdapter.getPageTitle.
        tabLayout.setupWithViewPager(mainPager);
        mainPager.setCurrentItem(0);

        backButton.setOnClickListener(new OpenDiyThemeListListener(this));
        menuButton.setOnClickListener(new OpenDiySimpleThemeListListener(this));
        searchButton.setOnClickListener(new DrawerToggleClickListener(this));

        Menu m = navigationView.getMenu();

        // The span runs from 0 to the title's length, so MenuItemStyle covers the whole label of
        // both drawer items.
        MenuItem item1 = m.findItem(R.id.languages);
        SpannableString title1 = new SpannableString(item1.getTitle());
        title1.setSpan(new TextAppearanceSpan(this, R.style.MenuItemStyle), 0, title1.length(), 0);
        item1.setTitle(title1);

        MenuItem item2 = m.findItem(R.id.more_keyboard);
        SpannableString title2 = new SpannableString(item2.getTitle());
        title2.setSpan(new TextAppearanceSpan(this, R.style.MenuItemStyle), 0, title2.length(), 0);
        item2.setTitle(title2);

        contentFrame = findViewById(R.id.realtabcontent);
        topToolIcon = findViewById(R.id.im_local_stickers);
        secondToolIcon = findViewById(R.id.im_gif_sticker);
        emojiTypeIcon =  findViewById(R.id.main_emoji_type_id);

        // The icon follows "whichTypeemojiPath", which defaults to "emotype1"; any value other
        // than the first three names gets the fourth image. onResume repeats this choice so the
        // icon reflects changes made on other screens.
        if (prefs.getString("whichTypeemojiPath","emotype1").equals("emotype1")) {
            emojiTypeIcon.setImageResource(2131231662);
        } else if ((prefs.getString("whichTypeemojiPath","emotype1").equals("emotype2"))) {
            emojiTypeIcon.setImageResource(2131231664);
        } else if ((prefs.getString("whichTypeemojiPath","emotype1").equals("emotype3"))) {
            emojiTypeIcon.setImageResource(2131231666);
        } else {
            emojiTypeIcon.setImageResource(2131231668);
        }

        emojiIconButton =  findViewById(R.id.main_emoji_id);
        shareIconButton = findViewById(R.id.share);
        thirdToolIcon = findViewById(R.id.im_fonts);
        fourthToolIcon = findViewById(R.id.im_wallpaper);
        fifthToolIcon =findViewById(R.id.im_language_id);
        sixthToolIcon = findViewById(R.id.im_gif_id);
        seventhToolIcon = findViewById(R.id.im_settings_id);

        giftAnimation =  findViewById(R.id.im_gift);

        // Sets the gift icon's visibility from the stored gift flag and starts its animation half
        // a second later.
        playGiftAnimation();

        // Preloads a full-screen ad for each network the "isShowFullOnGift" mode can pick: one
        // network for a single-network mode, two or three for the rotating modes, none for "none".
        if (prefs.getString("isShowFullOnGift", "none").equals("admob")) {
            adManager.loadAdmobInterstitial(LEDMainActivity.this, getApplicationContext());
        } else if (prefs.getString("isShowFullOnGift", "none").equals("fb")) {
            adManager.loadFacebookInterstitial(LEDMainActivity.this, getApplicationContext());
        } else if (prefs.getString("isShowFullOnGift", "none").equals("adx")) {
            adManager.loadAdxInterstitial(LEDMainActivity.this, getApplicationContext());
        } else if (prefs.getString("isShowFullOnGift", "none").equals("ad-adx")) {
            adManager.loadAdmobInterstitial(LEDMainActivity.this, getApplicationContext());
            adManager.loadAdxInterstitial(LEDMainActivity.this, getApplicationContext());
        } else if (prefs.getString("isShowFullOnGift", "none").equals("both")) {
            adManager.loadAdmobInterstitial(LEDMainActivity.this, getApplicationContext());
            adManager.loadFacebookInterstitial(LEDMainActivity.this, getApplicationContext());
        } else if (prefs.getString("isShowFullOnGift", "none").equals("tripple")) {
            adManager.loadAdmobInterstitial(LEDMainActivity.this, getApplicationContext());
            adManager.loadAdxInterstitial(LEDMainActivity.this, getApplicationContext());
            adManager.loadFacebookInterstitial(LEDMainActivity.this, getApplicationContext());
        }

        // The handler is created here, and back-press handling later uses it to cancel
        // hideOverlayTask.
        hideOverlayTask = new GiftFullAdRunnable(LEDMainActivity.this);
        handler = new Handler();

        if (giftAnimation != null) {
            giftAnimation.setOnClickListener(new GiftCheckClickListener(this));
        }

        if (logoView !=null) {
            logoView.setOnClickListener(new OpenSearchThemeClickListener(this));
        }
        topToolIcon.setOnClickListener(new StickersClickListener(this));
        secondToolIcon.setOnClickListener(new GifStickersClickListener(this));
        emojiTypeIcon.setOnClickListener(new EmojiClickListener(this));
        emojiIconButton.setOnClickListener(new EmojiArtClickListener(this));
        shareIconButton.setOnClickListener(new LanguageClickListener(this));
        thirdToolIcon.setOnClickListener(new FontsClickListener(this));
        fourthToolIcon.setOnClickListener(new WallpaperClickListener(this));
        fifthToolIcon.setOnClickListener(new TranslatorClickListener(this));
        sixthToolIcon.setOnClickListener(new GifsClickListener(this));
        seventhToolIcon.setOnClickListener(new SettingsClickListener(this));

        // The remove-ads drawer item is shown only while "isRemoveAdsOptionIsOn" is true; an
        // exception, such as a missing item, is ignored and leaves the menu as inflated.
        try {
            if (navigationView != null) {
                MenuItem removeitem = navigationView.getMenu().findItem(R.id.remove_ads);
                if (prefs.getBoolean("isRemoveAdsOptionIsOn", false)) {
                    removeitem.setVisible(true);
                } else {
                    removeitem.setVisible(false);
                }
            }
        } catch (Exception e) {
        }

        drawer.setTouchMode(1);

        // Preloads ads for the same modes that showFunctionClickAd later reads from
        // "FunctionClickFull", so the network it picks already has an ad loading.
        if (prefs.getString("FunctionClickFull", "none").equals("admob")) {
            adManager.loadAdmobInterstitial(LEDMainActivity.this, getApplicationContext());
        } else if (prefs.getString("FunctionClickFull", "none").equals("fb")) {
            adManager.loadFacebookInterstitial(LEDMainActivity.this, getApplicationContext());
        } else if (prefs.getString("FunctionClickFull", "none").equals("adx")) {
            adManager.loadAdxInterstitial(LEDMainActivity.this, getApplicationContext());
        } else if (prefs.getString("FunctionClickFull", "none").equals("ad-adx")) {
            adManager.loadAdmobInterstitial(LEDMainActivity.this, getApplicationContext());
            adManager.loadAdxInterstitial(LEDMainActivity.this, getApplicationContext());
        } else if (prefs.getString("FunctionClickFull", "none").equals("both")) {
            adManager.loadAdmobInterstitial(LEDMainActivity.this, getApplicationContext());
            adManager.loadFacebookInterstitial(LEDMainActivity.this, getApplicationContext());
        } else if (prefs.getString("FunctionClickFull", "none").equals("tripple")) {
            adManager.loadAdmobInterstitial(LEDMainActivity.this, getApplicationContext());
            adManager.loadAdxInterstitial(LEDMainActivity.this, getApplicationContext());
            adManager.loadFacebookInterstitial(LEDMainActivity.this, getApplicationContext());
        }

        // onBillingInitialized reads the four product labels before calling updateAdVisibility, which
        // checks those labels. The other callbacks are left empty.
        billingHelper = new BillingManager(this,
                getResources().getString(R.string.google_play_key),  new BillingManager.BillingListener() {

            @Override
            public void onPurchaseHistoryRestored() {

            }

            @Override
            public void onProductPurchased(String purchaseResponse, BillingError error) {

            }

            @Override
            public void onBillingError(int response, Throwable t) {

            }

            @Override
            public void onBillingInitialized() {
                removeAdsLabelOne = getResources().getString(R.string.share_id_removeads);
                removeAdsLabelTwo = getResources().getString(R.string.stickers_id_removeads);
                removeAdsLabelThree = getResources().getString(R.string.more_fonts_id_removeads);
                removeAdsLabelFour = getResources().getString(R.string.languages_id_removeads);

                billingHelper.loadOwnedPurchases(new BillingManager.BillingInitListener() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailure() {

                    }
                });

                updateAdVisibility();
            }
        });

        // Called only after the listener exists, so onBillingInitialized can fill the product ids
        // and then call updateAdVisibility.
        billingHelper.initialize();
        new StoragePaths(getApplicationContext());
        // Makes onBackStackChanged run whenever the fragment back stack grows or shrinks.
        getSupportFragmentManager().addOnBackStackChangedListener(this);

        onboardingOverlay = new ScrollContainer(this);
        posters = new ArrayList<>();
        posterPager =  findViewById(R.id.posterPager);

        // With a base URL "B/" from preferences, the request goes to "B/json/Poster.json", and the
        // base is also passed to the response listener. With no network, four built-in posters are
        // shown instead.
        if (NetworkUtils.isNetworkAvailable(this)) {
            final String baseUrl = PreferenceUtils.getString(this, "BASE_URL", "");
            String url = baseUrl + "json/" + "Poster.json";
            JsonRequest jsObjRequest = new JsonRequest(url,
                    new ServerResponseListener(this, baseUrl),
                    new ErrorResponseListener(this));
            RequestManager.getInstance(this).add(jsObjRequest);
        } else {
            loadDefaultPoster();
        }


        // After recreation, the top back-stack entry is resolved by name; an empty stack or an
        // unknown name throws, and the error is ignored here.
        try {
            if (savedInstanceState != null) {
                restoreCurrentFragment();
            } else {
                AppConfig.getInstance();
            }
        } catch (Exception e) {

        }

        // Builds the first exit dialog now so the first back press has one to show. The launch
        // intent is handled last because handleIntent uses the drawer and onboardingOverlay set up
        // above.
        showExitDialog();
        handleLaunchIntent();
    }

    public void handleLaunchIntent() {
        handleIntent(getIntent());
    }

    /**
     * Drawer items: the main screen (first tab), the keyboard languages, more keyboard themes (the
     * category tab) and remove ads. The drawer closes after each.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_main) {
            mainPager.setCurrentItem(0);
        } else if (id == R.id.languages) {
            new LanguageClickListener(this).onClick(navigationView);
        } else if (id == R.id.more_keyboard) {
            // tabTitles.length - 1 is 5, the CATEGORY tab.
            mainPager.setCurrentItem(tabTitles.length - 1);
        } else if (id == R.id.remove_ads) {
            startActivity(new Intent(getApplicationContext(), RemoveAdsActivity.class));
        } else {
            // An id not handled above throws before the drawer closes, so selectedMenuItem keeps
            // its old value.
            throw new IllegalNavigationId(id);
        }
        selectedMenuItem = item;
        drawer.closeMenu(true);
        return true;
    }

    /**
     * The exit dialog was closed without leaving: a new one is built for the next back press, as
     * a shown dialog keeps its header view.
     */
    public void onDialogFinished() {
        showExitDialog();
    }

    /**
     * Polled every 500 ms after a theme was installed, until the keyboard is up: opens the
     * in-page editor so the keyboard shows the new theme.
     */
    public void pollStatus() {
        showEditor();
    }

    /**
     * Reads the intent's extras in order: a theme id, the drawer request, then a fragment request.
     * The drawer and fragment extras are removed after use, so handling the same intent again does
     * not repeat them.
     */
    public final void handleIntent(Intent intent) {
        if (onboardingOverlay == null) {
            return;
        }
        // A theme id is acted on only when "extra_finish_download" is false; -1 means no theme.
        // The runnable gets the id and the intent and runs 200 ms later on this thread's looper.
        if (!intent.getBooleanExtra("extra_finish_download", false)) {
            int themeId = intent.getIntExtra("extra_theme", -1);
            if (themeId != -1) {
                try {
                        new Handler().postDelayed(new CancelThemeRunnable(this, themeId, intent), 200);
                } catch (Exception e) {

                }
            }
        }

        // Opens the drawer once and removes the extra so it does not open again for this intent.
        if (intent.getBooleanExtra("open_drawer",false)) {
            drawer.openMenu(true);
            intent.removeExtra("open_drawer");
        }
        // Only "main" resolves; any other name throws IllegalFragmentName, which is logged with
        // Log.wtf, and the drawer is left as it was. The extra is removed in both cases.
        if (intent.hasExtra("show_fragment")) {
            try {
                intent.getStringExtra("achievements_leaderboards_screen_root");
                fragmentRequested=true;
                fragmentIdForName(intent.getStringExtra("show_fragment"));
                selectedMenuItem =  navigationView.getMenu().findItem(R.id.nav_main);

                // "show_more" set to true opens the drawer; a missing or false value closes it.
                if (intent.hasExtra("show_more") && intent.getBooleanExtra("show_more", false)) {
                    drawer.openMenu(true);
                } else {
                    drawer.closeMenu(true);
                }
            } catch (IllegalFragmentName illegalFragmentName) {
                Log.wtf(LEDMainActivity.class.getName(), illegalFragmentName);
            }
            intent.removeExtra("show_fragment");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Records that the keyboard was up so onRestoreInstanceState can reopen the editor after
        // recreation.
        if (KeyboardService.inputActive) {
            outState.putBoolean("keyboard_showing", true);
        }
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        try {
            // Waits 100 ms before calling showEditor, then clears the flag in the same bundle; a
            // failure in either step is ignored.
            if (savedInstanceState.getBoolean("keyboard_showing", false)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showEditor();
                            savedInstanceState.putBoolean("keyboard_showing", false);
                        } catch (Exception e) {

                        }
                    }
                }, 100);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Takes the entry at index count - 1, the newest on the back stack. An empty stack makes the
     * index -1 and throws, which is why onBackStackChanged calls this only when the count is above
     * zero. Any entry name other than "main" throws IllegalFragmentName.
     */
    public final void restoreCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        NavigationView nav = navigationView;
        fragmentIdForName(fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName());
        nav.setCheckedItem(R.id.nav_main);
    }

    @Override
    public void onBackStackChanged() {
        // Finishes the activity as soon as the back stack is empty.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            restoreCurrentFragment();
        } else {
            finish();
        }
    }

    /**
     * Acts only while "isRemoveAdsOptionIsOn" is true. Owning any of the four products turns
     * remove-ads on and the gift off; otherwise the reverse. A null billingHelper counts as owning
     * none, and any exception leaves the stored state unchanged. This runs after billing starts
     * and on every window focus change.
     */
    public final void updateAdVisibility() {
        try {

            if (prefs.getBoolean("isRemoveAdsOptionIsOn", false)) {
                boolean purchaseState = false;
                if (billingHelper != null) {
                    purchaseState = billingHelper.isPurchased(removeAdsLabelOne) ||
                            billingHelper.isPurchased(removeAdsLabelTwo) ||
                            billingHelper.isPurchased(removeAdsLabelThree) ||
                            billingHelper.isPurchased(removeAdsLabelFour);
                }

                if (purchaseState) {
                    giftPrefsHelper.setRemoveAds(true);
                    giftPrefsHelper.setGift(false);
                } else {
                    giftPrefsHelper.setRemoveAds(false);
                    giftPrefsHelper.setGift(true);
                }
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {

        if (prefs.getString("whichTypeemojiPath","emotype1").equals("emotype1")) {
            emojiTypeIcon.setImageResource(2131231662);
        } else if ((prefs.getString("whichTypeemojiPath","emotype1").equals("emotype2"))) {
            emojiTypeIcon.setImageResource(2131231664);
        } else if ((prefs.getString("whichTypeemojiPath","emotype1").equals("emotype3"))) {
            emojiTypeIcon.setImageResource(2131231666);
        } else {
            emojiTypeIcon.setImageResource(2131231668);
        }
        super.onResume();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mainPager.setCurrentItem(position);
        // The bottom tool bar is visible only on the first tab, MY THEMES, and hidden on every
        // other tab.
        if (position == 0) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int reasonId;
        // Request 1001 is for installing a theme package. On grant, the package name, resource zip
        // path and theme id that were saved in preferences before the request are queued for
        // LEDApkThemeInstaller as job 1986.
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent newIntent = new Intent(this, LEDApkThemeInstaller.class);
                newIntent.putExtra("package-name", prefs.getString("package-name", ""));
                newIntent.putExtra("go_res_zip_path", prefs.getString("go_res_zip_path", ""));
                newIntent.putExtra("go_theme_id", prefs.getInt("go_theme_id", -1));

                JobIntentService.enqueueWork(this, LEDApkThemeInstaller.class, 1986, newIntent);
                // A pending "theme applied" flag is cleared. If keyboard input is active, the
                // stored theme name is loaded at once and then cleared. Finally a status poller is
                // posted on a new main-thread handler.
                if (prefs.getBoolean("com.mykeyboard.THEME_APPLIED", false)) {
                    prefs.edit().putBoolean("com.mykeyboard.THEME_APPLIED", false).apply();
                    if (AppConfig.getInstance().isKeyboardInputPlaying) {
                        ThemeManager.getInstance()
                                .loadTheme(prefs.getString("com.mykeyboard.THEME_TO_LOAD", ""),
                                        null,
                                        null);
                        prefs.edit().putString("com.mykeyboard.THEME_TO_LOAD", "").apply();
                    }
                    try {
                        Handler mainHandle = new Handler();
                        mainHandle.post(new StatusPollRunnable(this, mainHandle));
                    } catch (Exception exception) {
                    }
                }
            }
            // A denied or cancelled request (empty results) shows the "no permission" toast; a
            // grant shows nothing.
            reasonId = R.string.apply_package_failed_no_permission;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                Toast.makeText(this, getString(reasonId), Toast.LENGTH_SHORT).show();
            }
        }

        // Request 1001 also reaches this check and returns here; only 1002, the lock-screen
        // permission, continues.
        if (requestCode != 1002) {
            return;
        }

        // A denial of 1002 shows its own toast; a grant needs no further action here.
        reasonId = R.string.enable_lock_screen_failed_no_permission;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        } else {
            Toast.makeText(this, getString(reasonId), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The hash check runs before equals, and only "main" passes both. Every other name throws
     * IllegalFragmentName, and a null name throws NullPointerException at hashCode.
     */
    public final int fragmentIdForName(String name) {
        if (name.hashCode() == 3343801 && name.equals("main")) {
            return R.id.nav_main;
        }
        throw new IllegalFragmentName(name);
    }

    /**
     * Unchecked, so handleIntent catches it locally, while other callers need not declare it.
     */
    public static class IllegalFragmentName extends IllegalArgumentException {

        public IllegalFragmentName(String name) {
            super("No fragment associated with name '" + name + "'.");
        }

    }

    /**
     * Thrown by onNavigationItemSelected for a menu id it does not handle.
     */
    public static class IllegalNavigationId extends IllegalArgumentException {

        public IllegalNavigationId(int id) {
            super("No fragment associated with id " + id + ".");
        }

    }

    /**
     * Builds next-word predictions from an asset file, one entry per line: the first word is the
     * key, and every later word becomes a prediction of weight 5. For example, "good morning
     * night" maps "good" to morning(5) and night(5). A later line with the same first word
     * replaces the earlier entry.
     */
    public void loadNextWords(String textFile) throws IOException {
        String nextword = "-s-";
        InputStream is = null;
        BufferedReader reader = null;
        try {
            is = getAssets().open(textFile);
            reader = new BufferedReader(new InputStreamReader(is));
            // The provider is opened for "en" and prepared before any entry is saved.
            NextWordProvider nextWordProvider = new NextWordProvider(this, "en");
            nextWordProvider.prepare();
            HashMap<String, NextWordEntry> NextWordHashMap = new HashMap<>();

            String line;
            while ((line = reader.readLine()) != null) {
                String[] words = line.split(" ");
                String first_word = words[0];
                ArrayList<WeightedWord> predictions = new ArrayList<>();
                for (int i = 1; i < words.length; i++) {
                    predictions.add(new WeightedWord(words[i], 5));
                }
                // A one-word line has no words[1], so this throws; the outer catch then abandons
                // the whole load, nothing is saved and the flag stays false.
                String second_word = words[1];
                // The pattern has no special characters, so a word matches only if it is exactly
                // "-s-"; a line whose first or second word is that marker is skipped.
                if (!(first_word.matches(nextword) || second_word.matches(nextword))) {
                    NextWordHashMap.put(first_word, new NextWordEntry(first_word, predictions));
                } else {
                    continue;
                }
            }
            nextWordProvider.saveAll(NextWordHashMap);
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            reader.close();
            // The flag is set only after saveAll, so an interrupted load is retried on the next
            // launch.
            prefs.edit().putBoolean("next_words_load", true).commit();
        } catch (Exception ex) {
            try {
                // The reader wraps the stream, so closing the reader also closes the stream; the
                // stream is closed directly only when the reader was never made.
                if (reader != null) {
                    reader.close();
                } else if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs loadNextWords off the main thread, then reloads the engine's suggestions on the main
     * thread. doInBackground returns "OK" even when the load failed.
     */
    public class WordLoadTask extends AsyncTask {

        @Override
        public String doInBackground(Object[] params) {
            try {
                loadNextWords("words.txt");
            } catch (IOException e) {
            }
            return "OK";
        }

        @Override
        public void onPostExecute(Object result) {
            String response = (String) result;
            KeyboardEngine.instance.suggestions.reload();
            Log.v("post", response);
        }
    }

    /**
     * Parses the poster JSON in the background and fills the pager on the main thread.
     */
    public class PosterLoadTask extends AsyncTask {

        public String json, baseUrl;

        @Override
        @SuppressLint("WrongConstant")
        public void onPreExecute() {
            super.onPreExecute();
        }

        public PosterLoadTask(String json, String baseUrl) {
            this.json = json;
            this.baseUrl = baseUrl;
        }

        @Override
        public String doInBackground(Object[] urls) {
            try {
                // Reads "poster_list". Each entry gives a name, a package and an image path
                // prefixed with baseUrl. A malformed entry throws and ends the loop, keeping the
                // posters added before it.
                JSONArray jsonArray = new JSONObject(json).getJSONArray("poster_list");
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String appName = jsonObject.getString("app_name");
                        String pkgName = jsonObject.getString("pkg_name");
                        String imagePath = baseUrl + jsonObject.getString("img_path");
                        PosterItem dataSet = new PosterItem(appName, pkgName, imagePath);
                        posters.add(dataSet);
                    }
                }
            } catch (Exception ex) {
                Log.v("Exception :", ex.getMessage());
            }
            // Always null, so onPostExecute's response is null; it relies only on what was added
            // to posters.
            return null;
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPostExecute(Object result) {
            String response = (String) result;
            // When at least one poster parsed, a built-in banner item is inserted at index 0 ahead
            // of the server posters. With none, the pager gets no adapter from this task.
            if (posters.size() > 0) {
                String deafult_app_name, deafult_app_pkg;
                try {
                    deafult_app_name = getResources().getString(R.string.dialog_title);
                    deafult_app_pkg = getPackageName();
                } catch (Exception e) {
                    deafult_app_name = getResources().getString(R.string.dialog_title);
                    deafult_app_pkg = getPackageName();
                }
                PosterItem defaultDataSet = new PosterItem(deafult_app_name,
                        deafult_app_pkg, "file:///android_asset/default_banner.webp");
                posters.add(0, defaultDataSet);
                posterPager.setAdapter(new PosterAdapter(LEDMainActivity.this, posters));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // When the show-keyboard setting is on, the overlay's fields are bound to the root layout,
        // keyboard and edit views, and taps on the keyboard view are forwarded to the container.
        if (AppConfig.getInstance().showKeyboard) {
            if (onboardingOverlay != null) {
                ScrollContainer onboardingOverlay = this.onboardingOverlay;
                onboardingOverlay.layout = onboardingOverlay.activity.findViewById(R.id.rootlayout);
                onboardingOverlay.keyboardView = onboardingOverlay.activity.findViewById(R.id.keyboard);
                onboardingOverlay.editText = onboardingOverlay.activity.findViewById(R.id.editText);
                onboardingOverlay.keyboardView.setOnClickListener(new ContainerClickListener(onboardingOverlay));
                // Only the first time: the edit field's input extras get the onboarding-mode flag,
                // back is handed to the overlay's restore task, and the config records onboarding
                // as shown.
                if (!AppConfig.getInstance().onboardingShown) {
                    onboardingOverlay.editText.getInputExtras(true).putBoolean("com.mykeyboard.ONBOARDING_MODE", true);
                    onboardingOverlay.editText.setBackKeyListener(onboardingOverlay.restoreTask);
                    AppConfig.getInstance().setOnboardingShown(true);
                }
            }

        } else {
            // With the setting off, the inherited hidePanel runs instead.
            hidePanel();
        }

    }

    @Override
    public boolean onInputFinished() {
        super.onInputFinished();
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later intents go through the same handleIntent as the launch intent.
        handleIntent(intent);
    }

    @Override
    public boolean onInputStarted() {
        super.onInputStarted();
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Checked on every focus change, gained or lost. While setup is still needed, after 500
        // ms: onboarding is marked shown, the show-keyboard setting is turned off in memory and in
        // preferences under key_show_keyboard, and the editor is opened.
        if (AppConfig.getInstance().needsKeyboardSetup()) {

            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AppConfig.getInstance().setOnboardingShown(true);
                            AppConfig config = AppConfig.getInstance();
                            config.showKeyboard = false;
                            config.editor.putBoolean(config.context.getResources().getString(R.string.key_show_keyboard), false);
                            config.editor.commit();
                            config.editor.apply();
                            showEditor();

                        } catch (Exception e) {

                        }
                    }
                }, 500);

            } catch (Exception e) {
            }
        }
        // The gift animation restarts each time the window regains focus.
        if (hasFocus) {

            playGiftAnimation();
        }
        // Refreshes the remove-ads and gift state on every focus change, whether focus was gained
        // or lost.
        updateAdVisibility();

    }

    /**
     * Reads "isGift" from the coin preferences (false by default): when true the icon is visible
     * and clickable, otherwise it is hidden and not clickable. The raw gift animation is set
     * either way and plays 500 ms later; errors at either step are ignored.
     */
    public final void playGiftAnimation() {
        try {
            if (giftPrefsHelper.sharedPreferences.getBoolean("isGift", false)) {
                giftAnimation.setClickable(true);
                giftAnimation.setVisibility(View.VISIBLE);
            } else {
                giftAnimation.setClickable(false);
                giftAnimation.setVisibility(View.GONE);
            }
            giftAnimation.setAnimation(R.raw.gift);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        giftAnimation.playAnimation();
                    } catch (Exception e) {

                    }
                }
            }, 500);
        } catch (Exception e) {

        }
    }

    /**
     * Handles only the first case that applies: a visible gift overlay is hidden and its pending
     * task cancelled; an open drawer is closed; with at most one back-stack entry, a non-first tab
     * returns to tab 0, otherwise the exit dialog shows. With more entries, back finishes only if
     * a fragment was requested by intent.
     */
    @Override
    public void onBackPressed() {

        try {
            if (((RelativeLayout) findViewById(R.id.giftOverlay)).getVisibility() == View.VISIBLE) {
                try {
                    ((RelativeLayout) findViewById(R.id.giftOverlay)).setVisibility(View.GONE);
                    handler.removeCallbacks(hideOverlayTask);
                } catch (Exception e) {

                }

            } else {
                if (drawer.isMenuVisible()) {
                    drawer.closeMenu(true);
                } else if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                    if (mainPager != null && mainPager.getCurrentItem() != 0) {
                        mainPager.setCurrentItem(0);
                    } else {
                        try {
                            if (exitDialog != null) {
                                // A null builder means nothing happens on this press; if showing
                                // throws, the task is finished and removed instead.
                                exitDialog.show();
                            }
                        } catch (Exception e) {
                            finishAndRemoveTask();
                        }
                    }
                } else if (fragmentRequested) {
                    finish();
                }
            }
        } catch (Exception e) {
            // Reached if, for example, the overlay view is missing and the cast or visibility call
            // throws; the exit dialog is tried, with the same task-removal fallback.
            try {
                if (exitDialog != null) {
                    exitDialog.show();
                }
            } catch (Exception ex) {
                finishAndRemoveTask();
            }
        }
    }

    /**
     * Inflates the dialog header and loads a native ad into its container according to
     * "BackNative", which defaults to "admob". It then builds a bottom-sheet, non-cancelable
     * dialog and stores the builder in exitDialog.
     */
    public final void showExitDialog() {

        View rootView = View.inflate(getApplicationContext(), R.layout.exit_dialog_layout, null);
        RelativeLayout facebook_native_layout = (RelativeLayout) rootView.findViewById(R.id.native_ad_container);

        if (prefs.getString("BackNative", "admob").equals("admob")) {
            adManager.loadAdmobNative(getApplicationContext(), LEDMainActivity.this,
                    facebook_native_layout, false);
        } else if (prefs.getString("BackNative", "admob").equals("fb")) {
            adManager.loadFacebookNative(getApplicationContext(),
                    LEDMainActivity.this, facebook_native_layout);
        } else if (prefs.getString("BackNative", "admob").equals("adx")) {
            adManager.loadAdxNative(getApplicationContext(),
                    LEDMainActivity.this, facebook_native_layout, false);
        } else if (prefs.getString("BackNative", "admob").equals("ad-adx")) {
            // Two-network modes share the boolean "backtest": false loads the first network and
            // stores true, so the next build loads the second and stores false.
            if (!prefs.getBoolean("backtest", false)) {
                adManager.loadAdmobNative(getApplicationContext(),
                        LEDMainActivity.this, facebook_native_layout, false);

                prefsEditor.putBoolean("backtest", true);
            } else {
                adManager.loadAdxNative(getApplicationContext(),
                        LEDMainActivity.this, facebook_native_layout, false);

                prefsEditor.putBoolean("backtest", false);
            }
            prefsEditor.commit();
            prefsEditor.apply();

        } else if (prefs.getString("BackNative", "admob").equals("both")) {
            if (!prefs.getBoolean("backtest", false)) {
                adManager.loadAdmobNative(getApplicationContext(),
                        LEDMainActivity.this, facebook_native_layout, false);

                prefsEditor.putBoolean("backtest", true);
            } else {
                adManager.loadFacebookNative(getApplicationContext(),
                        LEDMainActivity.this, facebook_native_layout);

                prefsEditor.putBoolean("backtest", false);
            }
            prefsEditor.commit();
            prefsEditor.apply();

        } else if (prefs.getString("BackNative", "admob").equals("tripple")) {
            // The three-way mode stores "backtest" as a String cursor, so a boolean left there by
            // a two-network mode is cleared before getString reads it.
            PrefsProvider.clearIfNotType(prefs, "backtest", String.class);
            if (prefs.getString("backtest", "admob").equals("admob")) {
                adManager.loadAdmobNative(getApplicationContext(),
                        LEDMainActivity.this, facebook_native_layout, false);

                prefsEditor.putString("backtest", "adx");
            } else if (prefs.getString("backtest", "admob").equals("adx")) {
                adManager.loadAdxNative(getApplicationContext(),
                        LEDMainActivity.this, facebook_native_layout, false);

                prefsEditor.putString("backtest", "fb");
            } else if (prefs.getString("backtest", "admob").equals("fb")) {
                adManager.loadFacebookNative(getApplicationContext(),
                        LEDMainActivity.this, facebook_native_layout);

                prefsEditor.putString("backtest", "admob");
            }
            prefsEditor.commit();
            prefsEditor.apply();

        } else {
            // An unknown mode loads no ad and hides the container.
            facebook_native_layout.setVisibility(View.GONE);
        }

        try {
            CFAlertDialog.Builder builder = new CFAlertDialog.Builder(this);

            builder.setDialogStyle(CFAlertDialog.CFAlertStyle.BOTTOM_SHEET);

            builder.setHeaderView(rootView);

            builder.setBackgroundColor(-1);

            builder.setTitle("Exit Dialog");

            builder.setMessage("Are You Want to Exit?");

            builder.setCancelable(false);

            builder.addButton(
                    "Yes",
                    -1,
                    getResources().getColor(R.color.blue),
                    CFAlertDialog.CFAlertActionStyle.POSITIVE,
                    CFAlertDialog.CFAlertActionAlignment.JUSTIFIED,
                    new RateAppDialogListener(this,0));

            builder.addButton(
                    "No",
                    -1,
                    getResources().getColor(R.color.default_color),
                    CFAlertDialog.CFAlertActionStyle.NEGATIVE,
                    CFAlertDialog.CFAlertActionAlignment.JUSTIFIED,
                    new RemoveAdsDialogListener(this, 1));

            builder.addButton(
                    "Rate Us",
                    -1,
                    getResources().getColor(R.color.blue_grey),
                    CFAlertDialog.CFAlertActionStyle.NEGATIVE,
                    CFAlertDialog.CFAlertActionAlignment.JUSTIFIED,
                    new RateAppDialogListener(this, 1));

            // The builder is stored before create, so if create throws, the catch sets it back to
            // null and back presses show nothing.
            exitDialog = builder;

            builder.create();
        } catch (Exception e) {
            exitDialog = null;
        }


    }

    public void loadDefaultPoster() {

        String deafult_app_name, deafult_app_pkg;
        try {
            deafult_app_name = getResources().getString(R.string.dialog_title);
            deafult_app_pkg = getPackageName();
        } catch (Exception e) {
            deafult_app_name = getResources().getString(R.string.dialog_title);
            deafult_app_pkg = getPackageName();
        }

        PosterItem dataSet = new PosterItem(deafult_app_name,
                deafult_app_pkg, "file:///android_asset/default_banner.webp");
        // Adds the same built-in item four times, at indexes 0 to 3, so the cycling pager has
        // several pages even offline.
        for (int i = 0; i <= 3; i ++) {
            posters.add(dataSet);
        }
        posterPager.setAdapter(new PosterAdapter(LEDMainActivity.this, posters));
    }

    /**
     * Maps each tab position to a new fragment that gets hostActivity; FragmentPagerAdapter calls
     * getItem only when a page's fragment does not already exist.
     */
    public class SectionsAdapter extends FragmentPagerAdapter {

        public SectionsAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new InstalledThemesFragment(hostActivity);

                case 1:
                    return new SpecialFragment(hostActivity);
                case 2:
                    return new TrendingFragment(hostActivity);
                case 3:
                    return new ThemeListFragment(hostActivity);

                case 4:
                    return new ThemeListFragment2(hostActivity);

                case 5:
                    return new ThemeFragment(hostActivity);

            }
            // A position outside 0 to 5 falls back to a trending page.
            return new TrendingFragment(hostActivity);
        }


        @Override
        public int getCount() {
            // Six, the number of tab titles, so a title added to tabTitles needs a case in getItem
            // or it shows the fallback page.
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position].toUpperCase();
        }
    }


}
