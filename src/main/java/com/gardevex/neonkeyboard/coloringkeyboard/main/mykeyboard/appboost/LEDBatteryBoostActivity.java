/*
 * Screen that plays a boost animation with a counter, calls the memory helper and
 * BackgroundAppKiller, and shows full-screen ads. onCreate reads the "BatteryBoostFull" preference
 * to decide which interstitials to load. cycleAd later reads it again to pick which one to show,
 * rotating through them via "BatteryBoostFullAds1". A static count of live instances and
 * OnlineDataState.canShowAppOpen keep the app-open flag off while this screen is up. The flag goes
 * back on when the screen is left with back or when the last instance is destroyed.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appboost;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main.LEDMainActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;

import java.text.DecimalFormat;

import boost.AnimationEndListener;
import boost.BaseAdActivity;

import device.ActivityHelper;

import prefs.PrefsProvider;
import ads.AdManager;

public class LEDBatteryBoostActivity extends BaseAdActivity {
    public LEDCounterTextView counterView;
    public LottieAnimationView animationView;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public RelativeLayout boostLayout;
    public ImageView restartButton;
    public AdManager adHelper;
    /**
     * Counts instances created but not yet destroyed. Restart starts a new instance while
     * finishing the old one, and the new one's onCreate normally runs before the old one's
     * onDestroy, so the count does not reach zero in between.
     */
    private static int liveInstances;

    @Override
    public void onBackPressed() {

        try {
            // An ad is shown on back only when the "isSettingBackFull" preference is true. Errors
            // are ignored, so back still leaves the screen.
            if (prefs.getBoolean("isSettingBackFull", false)) {
                cycleAd();
            }
        } catch (Exception e) {
        }

        Intent intent = new Intent(LEDBatteryBoostActivity.this, LEDMainActivity.class);
        // Returns to the main screen, clearing activities above it if it is already in the task.
        // It then allows app-open ads again before passing the back press on.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        OnlineDataState.canShowAppOpen = true;
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveInstances++;
        try {
            // 1 is portrait orientation; a failure here is ignored.
            setRequestedOrientation(1);
        } catch (Exception e) {
        }
        setContentView(R.layout.activity_battery_boost);
        // App-open ads stay off while this screen is up; onStart sets the flag off again on every
        // start.
        OnlineDataState.canShowAppOpen = false;

        prefs = PrefsProvider.getPreferences(getApplicationContext());
        prefsEditor = prefs.edit();
        adHelper = new AdManager(getApplicationContext());

        counterView = (LEDCounterTextView) findViewById(R.id.animatedCounter);
        animationView = (LottieAnimationView) findViewById(R.id.lottie_layer_2);
        // Counter values are shown as whole numbers, for example 42.7 as 43.
        this.counterView.setDecimalFormat(new DecimalFormat("0"));
        this.restartButton = findViewById(R.id.try_again);
        this.boostLayout = findViewById(R.id.boost_bg);
        ((ImageView) findViewById(R.id.back_button)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });

        this.restartButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Restart finishes this screen and opens a new copy, which runs all of onCreate
                // again, including ad loading.
                finish();
                Intent intent = new Intent(LEDBatteryBoostActivity.this, LEDBatteryBoostActivity.class);
                startActivity(intent);
            }
        });


        // Chooses which interstitials to load. "admob", "fb" or "adx" each load one, "ad-adx" and
        // "both" load two, and "tripple" loads three. "none" or any other value loads nothing.
        if (prefs.getString("BatteryBoostFull", "none").equals("admob")) {
            adHelper.loadAdmobInterstitial(this, getApplicationContext());
        } else if (prefs.getString("BatteryBoostFull", "none").equals("fb")) {
            adHelper.loadFacebookInterstitial(this, getApplicationContext());
        } else if (prefs.getString("BatteryBoostFull", "none").equals("adx")) {
            adHelper.loadAdxInterstitial(this, getApplicationContext());
        } else if (prefs.getString("BatteryBoostFull", "none").equals("ad-adx")) {
            adHelper.loadAdmobInterstitial(this, getApplicationContext());
            adHelper.loadAdxInterstitial(this, getApplicationContext());
        } else if (prefs.getString("BatteryBoostFull", "none").equals("both")) {
            adHelper.loadAdmobInterstitial(this, getApplicationContext());
            adHelper.loadFacebookInterstitial(this, getApplicationContext());
        } else if (prefs.getString("BatteryBoostFull", "none").equals("tripple")) {
            adHelper.loadAdmobInterstitial(this, getApplicationContext());
            adHelper.loadAdxInterstitial(this, getApplicationContext());
            adHelper.loadFacebookInterstitial(this, getApplicationContext());
        }


        ActivityHelper.getMemoryInfo(this);
        BackgroundAppKiller.killBackgroundApps(this, null);
        this.animationView.addAnimatorListener(new AnimationEndListener(this));


    }

    @Override
    public void onDestroy() {
        // Only the last live instance restores app-open ads when destroyed.
        if (--liveInstances == 0) {
            OnlineDataState.canShowAppOpen = true;
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        OnlineDataState.canShowAppOpen = false;
        super.onStart();
    }

    /**
     * Shows one interstitial for the configured mode. Single-network modes show it and return
     * without saving. Rotating modes store which network comes next in "BatteryBoostFullAds1" and
     * commit at the end.
     */
    public final void cycleAd() {
        if (prefs.getString("BatteryBoostFull", "none").equals("admob")) {
            adHelper.showAdmobInterstitial();
            return;
        } else if (prefs.getString("BatteryBoostFull", "none").equals("fb")) {
            adHelper.showFacebookInterstitial();
            return;
        } else if (prefs.getString("BatteryBoostFull", "none").equals("adx")) {
            adHelper.showAdxInterstitial();
            return;
        } else if (prefs.getString("BatteryBoostFull", "none").equals("ad-adx")) {
            // clearIfNotType is called with the type this branch reads next: Boolean here, and
            // String for "tripple", which uses the same key.
            PrefsProvider.clearIfNotType(prefs, "BatteryBoostFullAds1", Boolean.class);
            // "ad-adx" alternates. A missing key reads true, so the first call stores false and
            // shows the admob ad, and the next call stores true and shows adx.
            if(!prefs.getBoolean("BatteryBoostFullAds1", true)){
                prefsEditor.putBoolean("BatteryBoostFullAds1", true);
                adHelper.showAdxInterstitial();
            }else {
                prefsEditor.putBoolean("BatteryBoostFullAds1", false);
                adHelper.showAdmobInterstitial();
            }
        } else if (prefs.getString("BatteryBoostFull", "none").equals("both")) {
            PrefsProvider.clearIfNotType(prefs, "BatteryBoostFullAds1", Boolean.class);
            // "both" alternates the same way: admob first, then fb, then admob again.
            if(prefs.getBoolean("BatteryBoostFullAds1", true)){
                prefsEditor.putBoolean("BatteryBoostFullAds1", false);
                adHelper.showAdmobInterstitial();
            }else {
                prefsEditor.putBoolean("BatteryBoostFullAds1", true);
                adHelper.showFacebookInterstitial();
            }
        } else if (prefs.getString("BatteryBoostFull", "none").equals("tripple")) {
            PrefsProvider.clearIfNotType(prefs, "BatteryBoostFullAds1", String.class);
            // "tripple" cycles admob, adx, fb and back to admob. A stored value matching none of
            // these shows nothing, and the commit below still runs.
            if(prefs.getString("BatteryBoostFullAds1", "admob").equals("admob")){
                prefsEditor.putString("BatteryBoostFullAds1", "adx");
                adHelper.showAdmobInterstitial();
            }else if(prefs.getString("BatteryBoostFullAds1", "admob").equals("adx")){
                prefsEditor.putString("BatteryBoostFullAds1", "fb");
                adHelper.showAdxInterstitial();
            }else if(prefs.getString("BatteryBoostFullAds1", "admob").equals("fb")){
                prefsEditor.putString("BatteryBoostFullAds1", "admob");
                adHelper.showFacebookInterstitial();
            }
        } else {
            return;
        }
        prefsEditor.commit();
        prefsEditor.apply();
    }
}
