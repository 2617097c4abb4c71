package ads;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Shows an Audience Network interstitial as soon as it has loaded (unless its screen is gone or
 * another full-screen ad is up), and keeps AdManager.adState in step while it is on screen.
 */
public class InterstitialLoadListener implements InterstitialAdListener {
    public final AdManager adManager;
    public final Activity activity;
    public final InterstitialAd interstitialAd;

    public InterstitialLoadListener(AdManager adManager, Activity activity, InterstitialAd interstitialAd) {
        this.adManager = adManager;
        this.activity = activity;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (!activity.isFinishing() && !AdManager.adState.isAdShowing() && adManager.adsAllowed()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        AdManager.adState.setAdShowing(true);
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        AdManager.adState.setAdShowing(false);
        interstitialAd.destroy();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
