/*
 * Runs a timed CPU cooling screen that shows a low and high temperature, then counts up the
 * difference between them, with interstitial ads chosen by stored preferences. onCreate binds the
 * views and starts CpuTempThread, BatteryTempThread and a timeout task, all sharing one
 * TempUpdateListener built on this activity. onCountryResolved, the CountryResolveListener
 * callback, picks the unit and derives the range from a clamped CPU reading. It then preloads ads
 * and schedules the animations, and the end of those animations fills in the results.
 * onBackPressed may call showFullScreenAd, which rotates between ad networks through a persisted
 * value, and then returns to the main screen.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appboost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;


import com.airbnb.lottie.LottieAnimationView;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main.LEDMainActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.apputils.MyLEDTCountryUtils;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.AppState;

import thermal.CategoryAdapter;

import java.text.DecimalFormat;
import java.util.Random;

import prefs.PrefsProvider;
import boost.BaseAdActivity;
import boost.TemperatureSample;
import ads.AdManager;
import device.ActivityStateChecker;
import device.BatteryTempThread;
import device.CountryResolveListener;
import device.CpuTempThread;
import device.TempTimeoutTask;
import device.TempUpdateListener;

/**
 * Activity showing the CPU temperature before and after cooling down.
 */
public class LEDCpuCoolActivity extends BaseAdActivity implements CountryResolveListener {

    // Countries that get temperatures in Fahrenheit
    public final String[] countryCodes = {
            "US", "PW", "FM", "MH", "BS", "BZ", "LR", "KY"
    };

    /**
     * Counts up to the temperature spread once the done animation ends.
     */
    public LEDCounterTextView counter;
    /**
     * These two play together from 4 to 8 seconds after onCountryResolved and are hidden
     * afterwards.
     */
    public LottieAnimationView coolingAnimationA;
    public LottieAnimationView coolingAnimationB;
    /**
     * Played after the cooling pair; its end listener reveals the result container.
     */
    public LottieAnimationView doneAnimation;
    public LottieAnimationView idleAnimation;
    /**
     * Result panel, made visible only from the done animation's end listener.
     */
    public RelativeLayout container;
    public TextView maxTempText;
    public TextView minTempText;
    /**
     * Celsius width of the shown range, maxTemp minus minTemp. It lies between 0 and 16 because
     * each end moves by 0 to 8 degrees, and it keeps its earlier value, 0 at first, if the reading
     * fails.
     */
    public float temperatureDelta;
    /**
     * Read by formatTemperature and by the counter's suffix and target when the results appear.
     */
    public LEDTemperatureUnit temperatureUnit;
    public AdManager adManager;
    /**
     * Low and high ends of the shown range, overwritten in onCountryResolved.
     */
    public TemperatureSample minTemp = new TemperatureSample();
    public TemperatureSample maxTemp = new TemperatureSample();

    /**
     * Preferences from PrefsProvider; the single editor made in onCreate is reused for every
     * rotation write in showFullScreenAd.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;


    /**
     * One decimal place, so 41.37 prints as "41.4".
     */
    public DecimalFormat decimalFormat = new DecimalFormat("0.0");
    public final Random random = new Random();

    /**
     * Picks which of the two given values to print from temperatureUnit and appends the matching
     * symbol. For example, 41.37 and 106.47 in Celsius mode give "41.4°C".
     */
    public String formatTemperature(float celsius, float fahrenheit) {
        String unit = temperatureUnit == LEDTemperatureUnit.CELSIUS? "°C": "°F";
        float value = temperatureUnit == LEDTemperatureUnit.CELSIUS? celsius: fahrenheit;
        return decimalFormat.format(value) + unit;
    }

    /**
     * Fahrenheit is chosen only when the method is not LOCALE and the code matches a countryCodes
     * entry ignoring case, so a locale-derived "US" still gets Celsius. A null code throws inside
     * the try and leaves Celsius.
     */
    @Override
    public void onCountryResolved(String countryCode, MyLEDTCountryUtils.Method method) {
        temperatureUnit = LEDTemperatureUnit.CELSIUS;
        if (method != MyLEDTCountryUtils.Method.LOCALE) {
            try {
                for (String code : countryCodes) {
                    if (code.toUpperCase().equals(countryCode.toUpperCase())) {
                        temperatureUnit = LEDTemperatureUnit.FAHRENHEIT;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {

            TemperatureSample temp = CategoryAdapter.readCpuTemperature();

            // The reading is clamped to 30..50 °C before use, so a raw 62 is treated as 50.
            if (temp.celsius < 30) {
                temp.set(30);
            } else if (temp.celsius > 50){
                temp.set(50);
            }

            // nextInt(9) gives 0 to 8, and each end moves by its own amount. For example, a
            // reading of 42 with delta 5 and minTempDelta 3 gives max 47, min 39 and a spread of
            // 8.
            int delta = random.nextInt(9);
            int minTempDelta = random.nextInt(9);
            maxTemp.set(temp.celsius + delta);
            minTemp.set(temp.celsius - minTempDelta);
            temperatureDelta = maxTemp.celsius - minTemp.celsius;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, in practice the main thread because the runnables touch views. The cooling
        // pair starts after 4 s and the done animation after 8 s.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                coolingAnimationA.setVisibility(View.VISIBLE);
                coolingAnimationB.setVisibility(View.VISIBLE);
                coolingAnimationA.playAnimation();
                coolingAnimationB.playAnimation();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        coolingAnimationA.setVisibility(View.GONE);
                        coolingAnimationB.setVisibility(View.GONE);
                        doneAnimation.setVisibility(View.VISIBLE);
                        doneAnimation.playAnimation();
                    }
                }, 4000);

            }
        }, 4000);

        // Preloads interstitials for the networks named by "CpuCoolFull" so showFullScreenAd can
        // show one later; "none" or any unknown value loads nothing. Rotating modes load every
        // network they may rotate to.
        if (prefs.getString("CpuCoolFull", "none").equals("admob")) {
            adManager.loadAdmobInterstitial(this, getApplicationContext());
        } else if (prefs.getString("CpuCoolFull", "none").equals("fb")) {
            adManager.loadFacebookInterstitial(this, getApplicationContext());
        } else if (prefs.getString("CpuCoolFull", "none").equals("adx")) {
            adManager.loadAdxInterstitial(this, getApplicationContext());
        } else if (prefs.getString("CpuCoolFull", "none").equals("ad-adx")) {
            adManager.loadAdmobInterstitial(this, getApplicationContext());
            adManager.loadAdxInterstitial(this, getApplicationContext());
        } else if (prefs.getString("CpuCoolFull", "none").equals("both")) {
            adManager.loadAdmobInterstitial(this, getApplicationContext());
            adManager.loadFacebookInterstitial(this, getApplicationContext());
        } else if (prefs.getString("CpuCoolFull", "none").equals("tripple")) {
            adManager.loadAdmobInterstitial(this, getApplicationContext());
            adManager.loadAdxInterstitial(this, getApplicationContext());
            adManager.loadFacebookInterstitial(this, getApplicationContext());
        }

        // Added before the done animation is started 8 s later. View updates are skipped when
        // ActivityStateChecker reports the activity as not active.
        doneAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if (ActivityStateChecker.isActive(LEDCpuCoolActivity.this)) {
                    container.setVisibility(View.VISIBLE);
                    idleAnimation.setVisibility(View.GONE);
                    doneAnimation.setVisibility(View.GONE);
                    minTempText.setText(formatTemperature(minTemp.celsius, minTemp.fahrenheit));
                    maxTempText.setText(formatTemperature(maxTemp.celsius, maxTemp.fahrenheit));
                    counter.setSuffix(temperatureUnit == LEDTemperatureUnit.CELSIUS? "°C": "°F");
                    counter.setDecimalFormat(decimalFormat);
                    // The Fahrenheit spread comes from the Fahrenheit fields instead of converting
                    // temperatureDelta, which is in Celsius.
                    counter.animateCount(2000, 0, temperatureUnit == LEDTemperatureUnit.CELSIUS? temperatureDelta: maxTemp.fahrenheit - minTemp.fahrenheit);
                }
            }
        });

    }

    /**
     * Any exception from showing an ad is swallowed, so navigation still happens. The main
     * activity is started with CLEAR_TOP and NEW_TASK, and the back event is then passed to the
     * dispatcher so its callbacks or default handling still run.
     */
    @Override
    public void onBackPressed() {
        try {
            if (prefs.getBoolean("isSettingBackFull", false)) {
                showFullScreenAd();
            }
        } catch (Exception e) {
        }
        final Intent mainIntent = new Intent(this, LEDMainActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mainIntent);
        // AppState.paused is shared static state; onCreate and onStart set it back to false.
        AppState.paused = true;
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Order matters: prefs and adManager must exist before onBackPressed or onCountryResolved use
     * them, and the views must be bound before the delayed runnables touch them.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A failure to lock portrait is ignored so setup continues.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
        }
        setContentView(R.layout.activity_led_boost_cpu_cool);
        AppState.paused = false;
        prefs = PrefsProvider.getPrefs(getApplicationContext());
        prefsEditor = prefs.edit();
        adManager = new AdManager(getApplicationContext());

        idleAnimation = (LottieAnimationView) findViewById(R.id.animation_cpu_cool_idle);
        coolingAnimationA = (LottieAnimationView) findViewById(R.id.animation_cpu_cool_cooling_a);
        coolingAnimationB = (LottieAnimationView) findViewById(R.id.animation_cpu_cool_cooling_b);
        doneAnimation = (LottieAnimationView) findViewById(R.id.animation_cpu_cool_done);

        container = (RelativeLayout) findViewById(R.id.container);
        counter = (LEDCounterTextView) findViewById(R.id.counter);
        minTempText = (TextView) findViewById(R.id.textview_min_temp);
        maxTempText = (TextView) findViewById(R.id.textview_max_temp);

        temperatureUnit = LEDTemperatureUnit.CELSIUS;

        ((ImageView) findViewById(R.id.back_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

        ((ImageView) findViewById(R.id.imgSetting)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Finishing and launching a fresh instance reruns onCreate and the whole cooling
                // sequence with new random values.
                finish();
                Intent intent = new Intent(LEDCpuCoolActivity.this, LEDCpuCoolActivity.class);
                startActivity(intent);
            }
        });


        // Created on the main thread and shared by both threads and the timeout task, so their
        // posted work returns to the main thread.
        final Handler handler = new Handler();
        TempUpdateListener temperatureListener = new TempUpdateListener(this);

        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The helper threads and the timeout task, posted 50 ms later, start only when the
        // telephony service exists.
        if (telephonyManager != null) {
            final Thread cpuTempThread = new CpuTempThread(telephonyManager, handler, temperatureListener);
            cpuTempThread.start();
            final Thread batteryTempThread = new BatteryTempThread(telephonyManager, handler, temperatureListener);
            batteryTempThread.start();
            handler.postDelayed(new TempTimeoutTask(temperatureListener), 50L);
        }

    }

    /**
     * Keeps AppState.paused false while this screen is started; onDestroy sets it to true.
     */
    @Override
    public void onStart() {
        AppState.paused = false;
        super.onStart();
    }

    @Override
    public void onDestroy() {
        AppState.paused = true;
        super.onDestroy();
    }

    /**
     * Single-network modes always show the same network, while the rotating modes read and advance
     * a position stored under "CpuCoolFullAds1". For "both", the first call finds the key unset,
     * shows AdMob and stores false; the next call shows Facebook and stores true.
     */
    public final void showFullScreenAd() {
        if (prefs.getString("CpuCoolFull", "none").equals("admob")) {
            adManager.showAdmobInterstitial();
        } else if (prefs.getString("CpuCoolFull", "none").equals("fb")) {
            adManager.showFacebookInterstitial();
        } else if (prefs.getString("CpuCoolFull", "none").equals("adx")) {
            adManager.showAdxInterstitial();
        } else if (prefs.getString("CpuCoolFull", "none").equals("ad-adx")) {
            // The "ad-adx" and "both" modes alternate calls on each back press, using the Boolean
            // "CpuCoolFullAds1". While that key is unset, AdMob runs first.
            if (prefs.getBoolean("CpuCoolFullAds1", true)) {
                prefsEditor.putBoolean("CpuCoolFullAds1", false);
                adManager.showAdmobInterstitial();
            } else {
                prefsEditor.putBoolean("CpuCoolFullAds1", true);
                adManager.showAdxInterstitial();
            }
            // commit() writes the new position synchronously, and apply() then queues the same
            // state again. Because the position is persisted, the rotation continues across
            // restarts of this screen.
            prefsEditor.commit();
            prefsEditor.apply();
        } else if (prefs.getString("CpuCoolFull", "none").equals("both")) {
            if (prefs.getBoolean("CpuCoolFullAds1", true)) {
                prefsEditor.putBoolean("CpuCoolFullAds1", false);
                adManager.showAdmobInterstitial();
            } else {
                prefsEditor.putBoolean("CpuCoolFullAds1", true);
                adManager.showFacebookInterstitial();
            }
            prefsEditor.commit();
            prefsEditor.apply();
        } else if (prefs.getString("CpuCoolFull", "none").equals("tripple")) {
            // The "tripple" mode cycles through the String "CpuCoolFullAds1": admob, then adx,
            // then fb, then admob again, showing each in turn. Any other stored string
            // matches no branch and changes nothing.
            PrefsProvider.clearIfNotType(prefs, "CpuCoolFullAds1", String.class);
            // The key shares its name with the Boolean used by the two-network modes, and
            // SharedPreferences throws ClassCastException when a value is read as the wrong type,
            // which is why clearIfNotType runs just before this read. The cycle is admob, then
            // adx, then fb, then admob again.
            if (prefs.getString("CpuCoolFullAds1", "admob").equals("admob")) {
                prefsEditor.putString("CpuCoolFullAds1", "adx");
                adManager.showAdmobInterstitial();
            } else if (prefs.getString("CpuCoolFullAds1", "admob").equals("adx")) {
                prefsEditor.putString("CpuCoolFullAds1", "fb");
                adManager.showAdxInterstitial();
            } else if (prefs.getString("CpuCoolFullAds1", "admob").equals("fb")) {
                prefsEditor.putString("CpuCoolFullAds1", "admob");
                adManager.showFacebookInterstitial();
            }
            prefsEditor.commit();
            prefsEditor.apply();
        }
    }

}
