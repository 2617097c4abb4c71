/*
 * Runs a RAM boost screen. onCreate binds the views and preloads the interstitials named by the
 * "RamBoostFull" preference. It then takes a memory snapshot, starts BackgroundAppKiller with no
 * callback, and passes this activity to a BoostListener attached to the boost animation. On back
 * press the screen may show one interstitial through showFullScreenAd, which rotates networks
 * through a persisted "RamBoostFullAds1" value, and then returns to the main activity.
 * AppState.paused is shared static state updated by the lifecycle and back methods.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appboost;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.LEDTextViewMainTitle;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main.LEDMainActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.AppState;

import java.text.DecimalFormat;

import prefs.PrefsProvider;
import boost.BaseAdActivity;
import boost.BoostListener;
import ads.AdManager;
import device.ActivityHelper;

/**
 * Activity showing the free memory before and after boost
 */
public class LEDRamBoostActivity extends BaseAdActivity {
	public RelativeLayout container;
	/**
	 * Uses two decimals, set in onCreate.
	 */
	public LEDCounterTextView memoryCounter;
	/**
	 * Snapshot read in onCreate before the background kill is started.
	 */
	public ActivityManager.MemoryInfo memoryInfo;
	public LottieAnimationView boostAnimation;
	public TextView statusText;
	public LEDTextViewMainTitle titleView;
	public AdManager adManager;
	
	/**
	 * The single editor made in onCreate is reused for every rotation write in showFullScreenAd.
	 */
	public SharedPreferences prefs;
	public SharedPreferences.Editor prefsEditor;

	/**
	 * Ad failures, including type mismatches on the rotation key, are swallowed so navigation
	 * still happens. The main activity is started with CLEAR_TOP and NEW_TASK, and the dispatcher
	 * then handles the back event.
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
		AppState.paused = true;
		getOnBackPressedDispatcher().onBackPressed();
	}

	/**
	 * Order matters: prefs and adManager must exist before onBackPressed can use them, and every
	 * field must be set before BoostListener receives this activity.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// A failure to lock portrait is ignored so setup continues.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}catch (Exception e) {
		}
		setContentView(R.layout.activity_leda_boost_ram_boost);
		AppState.paused = false;
		prefs = PrefsProvider.getPrefs(getApplicationContext());
		prefsEditor = prefs.edit();
		adManager = new AdManager(getApplicationContext());

		boostAnimation = (LottieAnimationView) findViewById(R.id.animation_ram_boost);
		container = (RelativeLayout) findViewById(R.id.container);
		memoryCounter = (LEDCounterTextView) findViewById(R.id.memory_counter);
		statusText = (TextView) findViewById(R.id.textview_status);
		titleView = (LEDTextViewMainTitle) findViewById(R.id.textview_title);

		// Two decimals, so 1.5 prints as "1.50".
		final DecimalFormat decimalFormat = new DecimalFormat("0.00");
		memoryCounter.setDecimalFormat(decimalFormat);

		((ImageView) findViewById(R.id.back_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		((ImageView) findViewById(R.id.imgSetting)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Finishing and starting a fresh instance reruns onCreate, including a new
				// snapshot and another background kill.
				finish();
				Intent intent = new Intent(LEDRamBoostActivity.this, LEDRamBoostActivity.class);
				startActivity(intent);
			}
		});

		// Preloads interstitials for the networks named by "RamBoostFull"; "none" or any unknown
		// value loads nothing. Rotating modes load every network they may rotate to.
		if (prefs.getString("RamBoostFull", "none").equals("admob")) {
			adManager.loadAdmobInterstitial(this, getApplicationContext());
		} else if (prefs.getString("RamBoostFull", "none").equals("fb")) {
			adManager.loadFacebookInterstitial(this, getApplicationContext());
		} else if (prefs.getString("RamBoostFull", "none").equals("adx")) {
			adManager.loadAdxInterstitial(this, getApplicationContext());
		} else if (prefs.getString("RamBoostFull", "none").equals("ad-adx")) {
			adManager.loadAdmobInterstitial(this, getApplicationContext());
			adManager.loadAdxInterstitial(this, getApplicationContext());
		} else if (prefs.getString("RamBoostFull", "none").equals("both")) {
			adManager.loadAdmobInterstitial(this, getApplicationContext());
			adManager.loadFacebookInterstitial(this, getApplicationContext());
		} else if (prefs.getString("RamBoostFull", "none").equals("tripple")) {
			adManager.loadAdmobInterstitial(this, getApplicationContext());
			adManager.loadAdxInterstitial(this, getApplicationContext());
			adManager.loadFacebookInterstitial(this, getApplicationContext());
		}

		// Taken before the kill starts, so it predates any process stopped by it.
		memoryInfo = ActivityHelper.getMemoryInfo(this);

		// The kill runs on a background executor, and with a null callback its result list is
		// dropped.
		BackgroundAppKiller.killBackgroundApps(LEDRamBoostActivity.this, null);

		// BoostListener receives this activity, so it is attached only after every field above is
		// assigned.
		boostAnimation.addAnimatorListener(new BoostListener(LEDRamBoostActivity.this));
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
	 * "RamBoostFullAds1". For "both", the first call finds the key unset, shows AdMob and stores
	 * false; the next call shows Facebook and stores true.
	 */
	public final void showFullScreenAd() {
		if (prefs.getString("RamBoostFull", "none").equals("admob")) {
			adManager.showAdmobInterstitial();
		} else if (prefs.getString("RamBoostFull", "none").equals("fb")) {
			adManager.showFacebookInterstitial();
		} else if (prefs.getString("RamBoostFull", "none").equals("adx")) {
			adManager.showAdxInterstitial();
		} else if (prefs.getString("RamBoostFull", "none").equals("ad-adx")) {
			// The "ad-adx" and "both" modes alternate on each back press, using the Boolean
			// "RamBoostFullAds1". While that key is unset, AdMob runs first.
			PrefsProvider.clearIfNotType(prefs, "RamBoostFullAds1", Boolean.class);
			// clearIfNotType runs before each typed read of this key because "tripple" stores a
			// String under the same name, and SharedPreferences throws ClassCastException on a
			// type mismatch.
			if (prefs.getBoolean("RamBoostFullAds1", true)) {
				prefsEditor.putBoolean("RamBoostFullAds1", false);
				adManager.showAdmobInterstitial();
			} else {
				prefsEditor.putBoolean("RamBoostFullAds1", true);
				adManager.showAdxInterstitial();
			}
			// commit() writes the new position synchronously, and apply() then queues the same
			// state again, so the rotation survives restarts of this screen.
			prefsEditor.commit();
			prefsEditor.apply();
		} else if (prefs.getString("RamBoostFull", "none").equals("both")) {
			PrefsProvider.clearIfNotType(prefs, "RamBoostFullAds1", Boolean.class);
			if (prefs.getBoolean("RamBoostFullAds1", true)) {
				prefsEditor.putBoolean("RamBoostFullAds1", false);
				adManager.showAdmobInterstitial();
			} else {
				prefsEditor.putBoolean("RamBoostFullAds1", true);
				adManager.showFacebookInterstitial();
			}
			prefsEditor.commit();
			prefsEditor.apply();
		} else if (prefs.getString("RamBoostFull", "none").equals("tripple")) {
			PrefsProvider.clearIfNotType(prefs, "RamBoostFullAds1", String.class);
			// The cycle is admob, then adx, then fb, then admob again. Any other stored string
			// matches no branch and leaves the position unchanged.
			if (prefs.getString("RamBoostFullAds1", "admob").equals("admob")) {
				prefsEditor.putString("RamBoostFullAds1", "adx");
				adManager.showAdmobInterstitial();
			} else if (prefs.getString("RamBoostFullAds1", "admob").equals("adx")) {
				prefsEditor.putString("RamBoostFullAds1", "fb");
				adManager.showAdxInterstitial();
			} else if (prefs.getString("RamBoostFullAds1", "admob").equals("fb")) {
				prefsEditor.putString("RamBoostFullAds1", "admob");
				adManager.showFacebookInterstitial();
			}
			prefsEditor.commit();
			prefsEditor.apply();
		}
	}

}
