/*
 * Sets up process-wide state when the application starts. In every process it configures AdMob
 * requests and creates the app-open ad manager with the id stored under "AOpen". It also builds a
 * Twinkle helper, initialises OneSignal and creates the AppConfig singleton if absent. The rest
 * runs only when the current process name equals the package name. There it registers the theme
 * receiver on API 26+, installs KeyboardConfig into ConfigHolder and initialises the Tenor client.
 * It then either starts the phone and IME info tasks plus a delayed start task on first launch, or
 * calls initKeyboardSettings. initCoreComponents creates static singletons and throws if one
 * already exists; its flag makes repeat calls return early.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard;

import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.multidex.MultiDexApplication;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.gardevex.neonkeyboard.coloringkeyboard.main.AppOpenManager;
import com.gardevex.neonkeyboard.coloringkeyboard.main.allview.Twinkle;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.MyLEDSuperThemeReceiver;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;
import com.tenor.android.core.network.ApiClient;
import com.tenor.android.core.network.ApiService;
import com.tenor.android.core.network.IApiClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.theme.SlotManager;
import app.theme.ThemeSlotEditor;
import font.FontManager;
import holder.ConfigHolder;
import keyboard.ime.KeyboardConfig;
import managers.ColorPaletteManager;
import config.AppConfig;
import appconfig.DelayedStartTask;
import appconfig.ImeInfoTask;
import appconfig.PhoneInfoTask;
import appconfig.PrefsHelper;
import sound.SoundManager;

public class MyGardeVexApplication extends MultiDexApplication implements Thread.UncaughtExceptionHandler {
    /**
     * Lowercase two-letter country codes, exposed as a public static array.
     */
    public static final String[] countryCodes = {"in", "id", "ph", "br", "mx", "ar", "pk", "us", "co",
            "bd", "vn", "ng", "my", "eg", "th", "za", "pe", "ec", "do", "tr", "ir", "dz", "ru", "mm", "ke", "ma", "cl",
            "tz", "iq", "gt", "np", "bo", "hn", "pa", "ve", "jm", "lk", "sa", "ua", "py", "gh", "ni", "sv", "cm", "ci", "kz", "sn", "uz", "cr", "ae",
            "mz", "ug",  "il", "az", "uy", "sy", "tn", "kg", "zw", "sd", "lb", "tw", "jo", "zm", "kh", "na", "la", "qa", "sg", "by", "bj", "cg", "kw", "ca", "rs", "ge", "ga",
            "tj", "ao", "af", "ly", "ht", "mg", "et", "om", "tg", "mn", "au", "ye", "hk", "so", "mu", "ml", "bw", "tt", "ne", "cu", "kr",
            "ba", "md", "fj", "bf", "rw", "gy", "jp", "ch", "nz", "bz", "sr", "sl", "cd", "am", "mr", "re", "lr", "gn", "no", "bt", "tl",  "bh", "mw", "gp", "cn", "pr",
            "mv", "gm", "al", "pf", "mk", "pg", "bi", "ls", "bs", "bn", "cv", "ws", "sz", "vu", "me", "ss", "sb",
            "sc", "gq", "tm", "ag", "gw", "gd", "nc", "ai", "mo", "ki", "dj", "is", "dm", "cf", "fm", "pw", "bb", "to", "ky", "kn", "mh", "st", "ad", "ms",
            "ck", "vc", "bm", "tv", "aw", "as", "km", "wf", "gl", "td"};
    public Handler handler;
    /**
     * Set in onCreate so static code can reach the application context without an instance.
     */
    public static Context appContext;
    public SharedPreferences preferences;
    public static android.view.WindowManager windowManager;
    public static Twinkle twinkle;
    public static AppOpenManager appOpenManager;
    /**
     * onCreate inserts the application context at index 0, so it sits ahead of any entries added
     * earlier.
     */
    public static List<Context> contexts = new ArrayList<>();
    public boolean initFlag;
    /**
     * Guards initCoreComponents, because re-running it would find the singletons already set and
     * throw.
     */
    public boolean coreInitialized;
    /**
     * Guards initKeyboardSettings so the first-launch flag and preference are written only once
     * per process.
     */
    public boolean themeInitialized;
    /**
     * Registered as OneSignal's notification-opened handler. Its constructor argument is ignored
     * and opened notifications produce no action.
     */
    public class OneSignalHandler implements OneSignal.OSNotificationOpenedHandler {

        public OneSignalHandler(PhoneInfoTask phoneInfoTask) {
        }

        @Override
        public void notificationOpened(OSNotificationOpenedResult result) {
        }
    }
    /**
     * Creates six static singletons in a fixed order, and calls load on ThemeManager immediately
     * after constructing it. Finding any singleton already set throws IllegalStateException, so
     * this must run once per process; coreInitialized enforces that. An exception partway leaves
     * earlier singletons set and the flag false.
     */
    public void initCoreComponents() {
        if (coreInitialized) return;

        if (SoundManager.instance != null) throw new IllegalStateException();
        SoundManager.instance = new SoundManager(this);

        if (SlotManager.instance != null) throw new IllegalStateException();
        SlotManager.instance = new SlotManager(this);

        if (ThemeSlotEditor.instance != null) throw new IllegalStateException();
        ThemeSlotEditor.instance = new ThemeSlotEditor(this);

        if (ThemeManager.instance != null) throw new IllegalStateException();
        ThemeManager.instance = new ThemeManager(this);
        ThemeManager.instance.load();

        if (ColorPaletteManager.instance != null) throw new IllegalStateException();
        ColorPaletteManager.instance = new ColorPaletteManager(this);

        if (FontManager.instance != null) throw new IllegalStateException();
        FontManager.instance = new FontManager(this);

        coreInitialized = true;
    }

    /**
     * Makes sure the core components exist, then sets AppConfig's in-memory firstLaunchHandled,
     * the flag that onCreate checks. It also writes the first-launcher preference as true through
     * AppConfig's editor.
     */
    public void initKeyboardSettings() {
        if (themeInitialized) return;
        initCoreComponents();
        AppConfig config = AppConfig.getInstance();
        config.firstLaunchHandled = true;
        PrefsHelper.putBoolean(config.context, R.string.Prefdef_first_launcher, config.editor, true);
        config.editor.commit();
        config.editor.apply();

        themeInitialized = true;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        contexts.add(0, getApplicationContext());
        // The test-device list is empty, so no device is marked as a test device, and ad content
        // is capped at the PG rating.
        List<String> listDeviceId = Arrays.asList();
        RequestConfiguration configuration = new RequestConfiguration.Builder()
                .setTestDeviceIds(listDeviceId).setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_PG).build();
        MobileAds.setRequestConfiguration(configuration);
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        appOpenManager = new AppOpenManager(this);
        // If nothing is stored under "AOpen", the app-open ad id is an empty string.
        appOpenManager.appOpenAdId=preferences.getString("AOpen","");
        Bitmap twinkleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.x_10);
        // The Twinkle helper gets a View and a RelativeLayout built on the application context and
        // not attached to any window, plus the decoded x_10 bitmap.
        twinkle = new Twinkle(new View(getApplicationContext()), twinkleBitmap, 600, 120, 80, new RelativeLayout(getApplicationContext()));
        windowManager = (android.view.WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        OneSignal.LOG_LEVEL consoleLogLevel = OneSignal.LOG_LEVEL.VERBOSE;
        // OneSignal's log level is verbose for logcat and none for on-screen alerts.
        OneSignal.setLogLevel(consoleLogLevel, OneSignal.LOG_LEVEL.NONE);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
        OneSignal.setNotificationOpenedHandler(new OneSignalHandler(null));
        OneSignal.initWithContext(this);
        // AppConfig is created before the process check, so every process has it, and only when no
        // instance exists yet.
        if (AppConfig.instance == null) AppConfig.instance = new AppConfig(this);

        // Finds the running process whose pid matches this one. If none matches or the lookup
        // throws, the name stays empty and the main-process block below is skipped.
        String process = "";
        try {
            int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                    if (processInfo.pid == pid) {
                        process = processInfo.processName;
                        break;
                    }
                }
            }
        } catch (Exception ignored) {}

        if (process.equals(getPackageName()))
        {
            // The theme receiver is registered as exported, and only on API 26 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                registerReceiver(new MyLEDSuperThemeReceiver(), new IntentFilter("com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.intent.action.THEME_APPLIED"), RECEIVER_EXPORTED);
                IntentFilter iflt = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                iflt.addAction("android.intent.action.DATE_CHANGED");
                iflt.addAction("com.android.inputmethod.dictionarypack.aosp.UPDATE_NOW");
                iflt.addAction("com.android.inputmethod.dictionarypack.aosp.INIT_AND_UPDATE_NOW");
            }
            KeyboardConfig keyboardConfig = new KeyboardConfig(AppConfig.getInstance());
            // A second KeyboardConfig in the same process is rejected with IllegalStateException.
            if (ConfigHolder.instance != null) {
                throw new IllegalStateException();
            }
            ConfigHolder.instance = keyboardConfig;
            ApiService.IBuilder builder = new ApiService.Builder<>(this, IApiClient.class);
            builder.apiKey("YOUR_TENOR_API_KEY");
            ApiClient.init(this, builder);

            // On first launch, the phone and IME info tasks run on AsyncTask's shared executor,
            // and DelayedStartTask runs 50 ms later on the main looper. Later launches go straight
            // to initKeyboardSettings.
            if (!AppConfig.getInstance().firstLaunchHandled) {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                handler = new Handler();
                AsyncTask.execute(new PhoneInfoTask(this, telephonyManager));
                AsyncTask.execute(new ImeInfoTask(this, telephonyManager));
                new Handler().postDelayed(new DelayedStartTask(this), 50);
            }
            else {
                initKeyboardSettings();
            }
        }
    }
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

    }
}
