/*
 * Registers itself for activity lifecycle callbacks and keeps one preloaded app-open ad.
 * startedActivities counts started screens minus stopped ones, so only the step from zero to one,
 * when the app comes to the foreground, can trigger a load or a show. fetchAd and
 * showAdIfAvailable share the appOpenAd slot and the loading flag. AdManager.adState's showing
 * flag is set while this ad is on screen and cleared when it closes or fails.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.LauncherSplashActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import ads.AdManager;
import ads.CoinPrefs;

/**
 * The app-open ad: when the app comes back to the foreground and LauncherSplashActivity.loadOnResume
 * is set, it shows the preloaded ad (unit appOpenAdId) over the screen being opened, then preloads
 * the next one. The splash itself only preloads. No ad is loaded without a unit id or once ads are
 * removed, and none is shown while another full-screen ad is up.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    public final Application application;
    /**
     * Empty until a caller sets it; while it is empty, adsAllowed is false and fetchAd does
     * nothing.
     */
    public String appOpenAdId = "";
    public AppOpenAd appOpenAd;
    /**
     * Set while a load is in progress, so a second foreground event cannot start a parallel
     * request.
     */
    public boolean loading;
    public Activity currentActivity;
    public int startedActivities;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public boolean adsAllowed() {
        return appOpenAdId != null && appOpenAdId.length() > 0 && !new CoinPrefs(application).isRemoveAds();
    }

    public void fetchAd() {
        if (loading || appOpenAd != null || !adsAllowed()) return;
        loading = true;
        AppOpenAd.load(application, appOpenAdId, new AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        loading = false;
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        loading = false;
                    }
                });
    }

    public void showAdIfAvailable() {
        // When no ad is ready, another full-screen ad is showing, or ads are no longer allowed,
        // this only tries to preload an ad for the next time.
        if (appOpenAd == null || AdManager.adState.isAdShowing() || !adsAllowed()) {
            fetchAd();
            return;
        }
        // The slot is emptied before showing, so a loaded ad is shown at most once and the dismiss
        // or failure callback can fetch a replacement.
        AppOpenAd ad = appOpenAd;
        appOpenAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                AdManager.adState.setAdShowing(true);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                AdManager.adState.setAdShowing(false);
                fetchAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError error) {
                AdManager.adState.setAdShowing(false);
                fetchAd();
            }
        });
        ad.show(currentActivity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
        // The count is compared before it is incremented, so the check passes only when no screen
        // was started; the count is incremented even when loadOnResume is false.
        if (startedActivities++ == 0 && LauncherSplashActivity.loadOnResume) {
            if (activity instanceof LauncherSplashActivity) {
                fetchAd();
            } else {
                showAdIfAvailable();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The count never drops below zero, so an unmatched stop cannot keep later starts from
        // passing the zero test.
        if (startedActivities > 0) startedActivities--;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the reference when that screen is destroyed, so a destroyed activity is not kept.
        if (currentActivity == activity) currentActivity = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
