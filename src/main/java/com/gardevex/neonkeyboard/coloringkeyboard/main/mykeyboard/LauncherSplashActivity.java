/*
 * Runs the launcher splash screen. On creation it records the screen width and a signature-derived
 * path segment in shared preferences, and starts billing so the remove-ads flags match owned
 * purchases. It also loads themes and online data and plays a bundled video. When connected it
 * posts the package name to a keyboard endpoint, handled by KeyboardInfoResponseHandler; when
 * offline it preloads splash ads and starts a 3-second timer. The timer and onWindowFocusChanged
 * coordinate through windowFocused and delayElapsed so that launchNextScreen runs while the window
 * has focus. launchNextScreen then picks the next screen, finishes this activity and shows a
 * splash ad, rotating networks across launches.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard;

import ads.CoinPrefs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.VideoView;

import prefs.PrefsProvider;
import landenor.ui.AppInitializer;
import ads.AdManager;
import billing.BillingManager;
import billing.BillingError;
import storage.StoragePaths;
import utils.NetworkUtils;
import wallpaper.download.NetworkChecker;

import androidx.core.content.ContextCompat;

import com.api.tracker.GAnaylticTraker;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.introapp.LEDCopyDataActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main.LEDMainActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.setup.LEDSetupActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import appconfig.KeyboardInfoResponseHandler;

public class LauncherSplashActivity extends Activity {
    @Override
    public void onBackPressed() {
        // Back finishes the splash only after a delayed launch has been scheduled. Before
        // startDelayedLaunch runs, for example while the online request is still pending, both
        // fields are null and Back does nothing.
        if (delayHandler != null && delayedRunnable != null) {
            try {
                delayHandler.removeCallbacks(delayedRunnable);
            } catch (Exception e) {
            }
            finish();
        }
    }
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Holds the last value passed to onWindowFocusChanged. The timer runnable reads it to decide
     * whether to launch immediately.
     */
    public boolean windowFocused = false;
    /**
     * Becomes true once the 3-second timer has run. onWindowFocusChanged reads it so that a later
     * focus gain triggers the launch itself.
     */
    public boolean delayElapsed = false;
    public AdManager adManager;
    public Handler delayHandler;
    public Runnable delayedRunnable;
    public CoinPrefs adSettings;
    public String removeAdsSku1, removeAdsSku2, removeAdsSku3, removeAdsSku4;
    /**
     * Static, so it can be read without an instance. It is true from onCreate and onStart until
     * onDestroy replaces it with the stored "isLoadOnResumeAppOpen" value.
     */
    public static boolean loadOnResume;
    public BillingManager billingManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
        }
        loadOnResume = true;
        setContentView(R.layout.launcherterms_a_activity);
        delayElapsed = false;
        windowFocused = false;
        prefs = PrefsProvider.getPreferences(getApplicationContext());
        prefsEditor = prefs.edit();
        adManager = new AdManager(getApplicationContext());
        adSettings = new CoinPrefs(getApplicationContext());
        // The width comes from the default display's metrics, because no view has been measured
        // yet at this point.
        prefsEditor.putInt("screenWidth", width());
        prefsEditor.commit();
        try {
            // For each signing certificate, the tracker's string for the signature's hash code is
            // stored with "/FinalData/" appended, and "LoadSucess" is set. With several signatures
            // the last one wins. If the package lookup fails, nothing is stored.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                GAnaylticTraker aTraker = new GAnaylticTraker();
                String re = aTraker.gmacAnaylticTracker(this, String.valueOf(signature.hashCode()));
                try {
                    prefsEditor.putString("getPackagenamee", re + "/FinalData/");
                    prefsEditor.putBoolean("LoadSucess", true);
                } catch (Exception e) {
                }

                prefsEditor.apply();
                prefsEditor.commit();
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }


        // BASE_URL is the resource BASE_URL followed by the stored segment. If the signature loop
        // stored nothing, the segment falls back to "/Datatmp/", so BASE_URL ends in "/Datatmp/".
        prefsEditor.putString("BASE_URL", getResources().getString(R.string.BASE_URL) + prefs.getString("getPackagenamee", "/Datatmp/")).commit();
        prefsEditor.apply();
        prefsEditor.commit();
        billingManager = new BillingManager(this, getResources().getString(R.string.LICENSE_KEY), new BillingManager.BillingListener() {
            @Override
            public void onBillingInitialized() {
                // The four SKU ids are read only once billing reports initialised, just before the
                // ownership check below uses them.
                removeAdsSku1 = LauncherSplashActivity.this.getResources().getString(R.string.removeAdsSku1);
                removeAdsSku2 = LauncherSplashActivity.this.getResources().getString(R.string.removeAdsSku2);
                removeAdsSku3 = LauncherSplashActivity.this.getResources().getString(R.string.removeAdsSku3);
                removeAdsSku4 = LauncherSplashActivity.this.getResources().getString(R.string.removeAdsSku4);
                try {
                    billingManager.loadOwnedPurchases(new BillingManager.BillingInitListener() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                } catch (Exception e) {
                }
                // The ad flags change only when "isRemoveAdsOptionIsOn" is true. Owning any one of
                // the four SKUs turns ads off and hides the remove-ads button. Owning none turns
                // ads on and shows the button.
                if (prefs.getBoolean("isRemoveAdsOptionIsOn", false)) {
                    if (billingManager != null && (billingManager.isPurchased(removeAdsSku1) ||
                            billingManager.isPurchased(removeAdsSku2) ||
                            billingManager.isPurchased(removeAdsSku3) ||
                            billingManager.isPurchased(removeAdsSku4))) {
                        adSettings.setRemoveAds(true);
                        adSettings.setRemoveAdsBtnShow(false);
                    } else {
                        adSettings.setRemoveAds(false);
                        adSettings.setRemoveAdsBtnShow(true);
                    }
                }
            }

            @Override
            public void onPurchaseHistoryRestored() {

            }


            @Override
            public void onProductPurchased(String productId, BillingError error) {
            }

            @Override
            public void onBillingError(int responseCode, Throwable error) {

            }
        });
        billingManager.initialize();

        try {
            ThemeManager themeManager = ThemeManager.getInstance();
            themeManager.load();
        } catch (Exception e) {
        }

        AppInitializer.init(getApplicationContext());
        OnlineDataState.load(getApplicationContext());
        // Network utilities and storage paths are set up here only when both storage permissions
        // are granted. launchNextScreen constructs StoragePaths again on its own paths.
        if (hasStoragePermissions()) {
            NetworkUtils.initialize(getApplicationContext(), prefs);
            new StoragePaths(getApplicationContext());
        }

        NetworkChecker nr = NetworkChecker.INSTANCE;

        // Online, neither the splash ads nor the timer are started here; the response handler
        // receives this activity, so continuing the launch rests on it. Offline, both start
        // immediately.
        if (nr.isConnected(getApplicationContext())) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("PName", "" + getPackageName());
            // The host string is stored with filler letters that are stripped here
            client.post("https://"
                            + (getResources()
                                    .getString(2131951662)
                                    .replace("Q", "")
                                    .replace("q", "")
                                    .replace("W", "")
                                    .replace("w", "")
                                    .replace("P", "")
                                    .replace("p", "")
                                    .replace("Z", "")
                                    .replace("z", "")
                                    .replace("X", "")
                                    .replace("x", ""))
                                    + "keyboard.php",
                    params, new KeyboardInfoResponseHandler(this));
        } else {
            showSplashAds();
            startDelayedLaunch();
        }
        try {
            // Any failure setting up or starting the video is swallowed, so the splash still
            // proceeds without it.
            VideoView videoView = (VideoView) findViewById(R.id.videoView);
            videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.tranjection_animation));
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });
            videoView.start();
        } catch (Exception e) {
        }
    }

    private int width() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        return width;
    }

    /**
     * Static entry point that lets code holding only the activity reference start splash-ad
     * loading.
     */
    public static void requestSplashAds(LauncherSplashActivity activity) {
        activity.showSplashAds();
    }

    /**
     * Returns true only when both WRITE and READ external storage are granted. If either one is
     * denied, it returns false.
     */
    public boolean hasStoragePermissions() {
        int p = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int p2 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (p != PackageManager.PERMISSION_GRANTED || p2 != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * Maps "isSplash" to the networks to preload: "admob" or "true" loads AdMob, "fb" and "adx"
     * load one network each, and "ad-adx" loads AdMob and Adx. "both" loads AdMob and FB, and
     * "tripple" loads all three. "none" or any other value loads nothing. Every network that
     * launchNextScreen's rotation can pick for a mode is loaded here.
     */
    public final void showSplashAds() {
        if (prefs.getString("isSplash", "none").equals("admob") || prefs.getString("isSplash", "none").equals("true")) {
            adManager.loadAdmobSplash(this, getApplicationContext());
        } else if (prefs.getString("isSplash", "none").equals("fb")) {
            adManager.loadFbSplash(this, getApplicationContext());
        } else if (prefs.getString("isSplash", "none").equals("adx")) {
            adManager.loadAdxSplash(this, getApplicationContext());
        } else if (prefs.getString("isSplash", "none").equals("ad-adx")) {
            adManager.loadAdmobSplash(this, getApplicationContext());
            adManager.loadAdxSplash(this, getApplicationContext());
        } else if (prefs.getString("isSplash", "none").equals("both")) {
            adManager.loadAdmobSplash(this, getApplicationContext());
            adManager.loadFbSplash(this, getApplicationContext());
        } else if (prefs.getString("isSplash", "none").equals("tripple")) {
            adManager.loadAdmobSplash(this, getApplicationContext());
            adManager.loadAdxSplash(this, getApplicationContext());
            adManager.loadFbSplash(this, getApplicationContext());
        }

    }


    /**
     * The Handler is bound to the calling thread's looper, which is the main thread when called
     * from onCreate. After 3000 ms the runnable launches only if the window has focus. Either way
     * it sets delayElapsed, so a later focus gain can launch instead.
     */
    public void startDelayedLaunch() {
        delayHandler = new Handler();
        delayedRunnable = new Runnable() {
            @Override
            public void run() {
                if (windowFocused) {
                    launchNextScreen(LauncherSplashActivity.this);
                }
                delayElapsed = true;
            }
        };

        delayHandler.postDelayed(delayedRunnable, 3000);

    }

    /**
     * Starts the next screen, always finishes the activity (even after an exception in screen
     * selection), then shows the splash ad for the current "isSplash" mode and stores the rotation
     * state.
     */
    public static void launchNextScreen(LauncherSplashActivity activity) {

        Intent intent;
        Intent activityIntent;
        // When the starting intent carries the string "true" under "OPEN_PLAY_STORE", the store
        // page for this package opens instead of any app screen.
        if (Boolean.TRUE.toString().equals(activity.getIntent().getStringExtra("OPEN_PLAY_STORE"))) {
            activityIntent = new Intent(Intent.ACTION_VIEW);
            activityIntent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
            activity.startActivity(activityIntent);
        } else {
            try {
                // This name is the fallback when the asset listing fails or is empty. Otherwise
                // the name of the first file in "default_theme_zip" is used without its extension,
                // so "neon_blue.zip" gives "neon_blue".
                String assetFolder = "love_light_1000";
                try {
                    AssetManager am = activity.getAssets();
                    String[] files = am.list("default_theme_zip");
                    String mCurrentTheme = new File(files[0]).getName();
                    mCurrentTheme = mCurrentTheme.substring(0, mCurrentTheme.lastIndexOf("."));
                    assetFolder = mCurrentTheme;
                } catch (Exception e) {
                }
                // Without storage permission the welcome screen is shown. With permission, a
                // missing resources.json or missing theme folder sends the user to the data copy
                // screen. Otherwise the default input method decides: if its id contains the
                // package name the main screen opens, else the setup screen.
                if (!activity.hasStoragePermissions()) {

                    intent = new Intent(activity, LEDWellcomeActivity.class);
                    activity.startActivity(intent);
                } else {
                    File mWriteFolder1 = new File(StoragePaths.getResourcesDir(), "resources.json");
                    File mWriteFolder2 = new File(StoragePaths.getThemesDir(), assetFolder);
                    if ((!mWriteFolder1.exists() || !mWriteFolder2.exists())) {
                        intent = new Intent(activity, LEDCopyDataActivity.class);
                        activity.startActivity(intent);
                        new StoragePaths(activity.getApplicationContext());
                    } else {
                        new StoragePaths(activity.getApplicationContext());
                        String currentInputMethod = android.provider.Settings.Secure.getString(activity.getContentResolver(), android.provider.Settings.Secure.DEFAULT_INPUT_METHOD);
                        if (currentInputMethod != null && currentInputMethod.contains(activity.getPackageName())) {
                            intent = new Intent(activity, LEDMainActivity.class);
                        } else {
                            intent = new Intent(activity, LEDSetupActivity.class);
                        }
                        activity.startActivity(intent);
                    }
                }
            } catch (Exception e) {
            }
        }

        // Finishing here, before the ad is shown, means Back from the next screen does not return
        // to the splash.
        activity.finish();

        if (activity.prefs.getString("isSplash", "none").equals("admob") || activity.prefs.getString("isSplash", "none").equals("true")) {
            activity.adManager.showAdmobSplash();
        } else if (activity.prefs.getString("isSplash", "none").equals("fb")) {
            activity.adManager.showFbSplash();
        } else if (activity.prefs.getString("isSplash", "none").equals("adx")) {
            activity.adManager.showAdxSplash();
        } else if (activity.prefs.getString("isSplash", "none").equals("ad-adx")) {
            // "ad-adx" and "both" alternate between two networks on each launch using
            // "isSplashAds1". Its default is true, so the first launch shows AdMob.
            if (activity.prefs.getBoolean("isSplashAds1", true)) {
                activity.prefsEditor.putBoolean("isSplashAds1", false);
                activity.adManager.showAdmobSplash();
            } else {
                activity.prefsEditor.putBoolean("isSplashAds1", true);
                activity.adManager.showAdxSplash();
            }
        } else if (activity.prefs.getString("isSplash", "none").equals("both")) {
            if (activity.prefs.getBoolean("isSplashAds1", true)) {
                activity.prefsEditor.putBoolean("isSplashAds1", false);
                activity.adManager.showAdmobSplash();
            } else {
                activity.prefsEditor.putBoolean("isSplashAds1", true);
                activity.adManager.showFbSplash();
            }
        } else if (activity.prefs.getString("isSplash", "none").equals("tripple")) {
            // "tripple" cycles admob → adx → fb → admob through "isSplashDataFullAds1". A stored
            // value outside those three shows no ad and is never reset.
            if (activity.prefs.getString("isSplashDataFullAds1", "admob").equals("admob")) {
                activity.prefsEditor.putString("isSplashDataFullAds1", "adx");
                activity.adManager.showAdmobSplash();
            } else if (activity.prefs.getString("isSplashDataFullAds1", "admob").equals("adx")) {
                activity.prefsEditor.putString("isSplashDataFullAds1", "fb");
                activity.adManager.showAdxSplash();
            } else if (activity.prefs.getString("isSplashDataFullAds1", "admob").equals("fb")) {
                activity.prefsEditor.putString("isSplashDataFullAds1", "admob");
                activity.adManager.showFbSplash();
            }
        }
        // Persists the rotation values written above. Without this, the next launch would show the
        // same network again.
        activity.prefsEditor.commit();
        activity.prefsEditor.apply();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When "isLoadOnResumeAppOpen" is missing, loadOnResume becomes false after the splash is
        // destroyed.
        loadOnResume = prefs.getBoolean("isLoadOnResumeAppOpen", false);
    }

    @Override
    public void onStart() {
        super.onStart();
        loadOnResume = true;

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        windowFocused = hasFocus;

        // If focus returns after the timer already ran without focus, any pending runnable is
        // removed and the launch is rescheduled for 1000 ms later. If focus is gained before the
        // timer fires, nothing is scheduled here and the timer performs the launch.
        if (delayElapsed && hasFocus) {
            if (delayHandler != null && delayedRunnable != null) {
                delayHandler.removeCallbacks(delayedRunnable);
            }
            delayHandler = new Handler();
            delayedRunnable = new Runnable() {
                @Override
                public void run() {
                    launchNextScreen(LauncherSplashActivity.this);
                }
            };
            delayHandler.postDelayed(delayedRunnable, 1000);
        }
    }
}
