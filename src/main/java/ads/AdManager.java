/*
 * Keeps one slot per network and format. A load call starts a request, and only its success
 * callback fills the slot. A show call takes the ad out of its slot and clears the slot before
 * showing, so every loaded ad is shown at most once and the next show needs a new load. Load calls
 * also remember the activity that later shows use, so a screen loads before it shows. The static
 * adState is shared by all instances and blocks a second full-screen ad. Banner and native calls
 * are independent: each one loads into its container directly.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import callbacks.UnlockCallback;
import prefs.PrefsProvider;

/**
 * The app's ad façade over AdMob, Ad Manager (AdX) and Audience Network. Each screen preloads
 * the full-screen ads of the networks its server setting names and later shows one of them;
 * banners and natives go into a container that is hidden while it holds no ad. The unit ids are
 * the server's settings in the app preferences (FFull, AFull, XFull...). Nothing is loaded or
 * shown once ads are removed (CoinPrefs), and only one full-screen ad is on screen at a time.
 * The callers name the same call in several ways; those names are kept below as aliases.
 */
public class AdManager {

    /**
     * Static, so every AdManager instance sees the same flag. The show callbacks set it, and
     * canShow and showRewardedAd refuse while it is true.
     */
    public static final AdState adState = new AdState();

    public final Context context;
    public final SharedPreferences preferences;
    public final CoinPrefs coinPrefs;

    /**
     * Each load call overwrites this even when the load is skipped. The show methods present on
     * whichever activity loaded last.
     */
    public Activity activity;
    public InterstitialAd admobInterstitial;
    public InterstitialAd adxInterstitial;
    public com.facebook.ads.InterstitialAd fbInterstitial;
    public RewardedAd admobReward;
    public RewardedAd adxReward;
    public RewardedVideoAd fbReward;
    /**
     * Set only by showRewardedAd. The AdMob, Ad Manager and Audience Network reward paths all
     * report the reward through it.
     */
    public OnUserEarnedRewardListener rewardListener;

    public AdManager(Context context) {
        // Keeps the application context when there is one, falling back to the given context. It
        // is used only for preferences.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.preferences = PrefsProvider.getPreferences(this.context);
        this.coinPrefs = new CoinPrefs(this.context);
    }

    /** Whether a full-screen ad is on screen now. */
    public static class AdState {
        private boolean adShowing;

        public boolean isAdShowing() {
            return adShowing;
        }

        public void setAdShowing(boolean adShowing) {
            this.adShowing = adShowing;
        }
    }

    public boolean adsAllowed() {
        return !coinPrefs.isRemoveAds();
    }

    public String unitId(String key) {
        // Gives "" when the server setting is absent.
        return preferences.getString(key, "");
    }

    private boolean canLoad(String key) {
        // An empty unit id counts as not configured, so no request is made. Removed ads block
        // every load as well.
        return adsAllowed() && unitId(key).length() > 0;
    }

    /**
     * A fresh callback per show. Showing sets the shared flag; a dismissal or a failure to show
     * clears it, so the flag cannot stay stuck after either outcome.
     */
    private FullScreenContentCallback fullScreenCallback() {
        return new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                adState.setAdShowing(true);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                adState.setAdShowing(false);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError error) {
                adState.setAdShowing(false);
            }
        };
    }

    private boolean canShow(Object ad) {
        // A slot may be shown only when it holds an ad, ads are allowed, no full-screen ad is up,
        // and the remembered activity exists and is not finishing.
        return ad != null && adsAllowed() && !adState.isAdShowing() && activity != null && !activity.isFinishing();
    }

    // ---- interstitials ----

    public void loadAdmobInterstitial(Activity activity, Context context) {
        // Stored before the canLoad check, so even a skipped load changes where later shows
        // appear.
        this.activity = activity;
        if (!canLoad("AFull")) return;
        // The request uses the caller's context, not the stored application context.
        InterstitialAd.load(context, unitId("AFull"), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                admobInterstitial = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // A failed load empties the slot, dropping any ad loaded earlier.
                admobInterstitial = null;
            }
        });
    }

    public void loadAdxInterstitial(Activity activity, Context context) {
        this.activity = activity;
        if (!canLoad("XFull")) return;
        InterstitialAd.load(context, unitId("XFull"), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                adxInterstitial = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                adxInterstitial = null;
            }
        });
    }

    public void loadFacebookInterstitial(Activity activity, Context context) {
        this.activity = activity;
        if (!canLoad("FFull")) return;
        com.facebook.ads.InterstitialAd ad = new com.facebook.ads.InterstitialAd(context, unitId("FFull"));
        // The slot is emptied before the new request. The overridden onAdLoaded fills it again
        // only once this new ad has loaded.
        fbInterstitial = null;
        ad.loadAd(ad.buildLoadAdConfig().withAdListener(new InterstitialLoadListener(this, activity, ad) {
            @Override
            public void onAdLoaded(Ad loaded) {
                fbInterstitial = ad;
            }
        }).build());
    }

    public void showAdmobInterstitial() {
        if (!canShow(admobInterstitial)) return;
        // The ad is taken and the slot cleared before show, so a repeated call finds nothing and
        // cannot show the same ad twice.
        InterstitialAd ad = admobInterstitial;
        admobInterstitial = null;
        ad.setFullScreenContentCallback(fullScreenCallback());
        ad.show(activity);
    }

    public void showAdxInterstitial() {
        if (!canShow(adxInterstitial)) return;
        InterstitialAd ad = adxInterstitial;
        adxInterstitial = null;
        ad.setFullScreenContentCallback(fullScreenCallback());
        ad.show(activity);
    }

    public void showFacebookInterstitial() {
        // Also requires the Audience Network ad to report itself loaded.
        if (!canShow(fbInterstitial) || !fbInterstitial.isAdLoaded()) return;
        com.facebook.ads.InterstitialAd ad = fbInterstitial;
        fbInterstitial = null;
        ad.show();
    }

    // Other names the callers use for the same interstitial calls.
    public void initAdmob(Activity a, Context c) { loadAdmobInterstitial(a, c); }
    public void loadAdmob(Activity a, Context c) { loadAdmobInterstitial(a, c); }
    public void loadAdmobAd(Activity a, Context c) { loadAdmobInterstitial(a, c); }
    public void loadAdmobFull(Activity a, Context c) { loadAdmobInterstitial(a, c); }
    public void loadAdmobSplash(Activity a, Context c) { loadAdmobInterstitial(a, c); }
    /**
     * This two-argument overload only loads. Showing is done by the no-argument form.
     */
    public void showAdmobInterstitial(Activity a, Context c) { loadAdmobInterstitial(a, c); }
    public void initAdx(Activity a, Context c) { loadAdxInterstitial(a, c); }
    public void loadAdx(Activity a, Context c) { loadAdxInterstitial(a, c); }
    public void loadAdxAd(Activity a, Context c) { loadAdxInterstitial(a, c); }
    public void loadAdxFull(Activity a, Context c) { loadAdxInterstitial(a, c); }
    public void loadAdxSplash(Activity a, Context c) { loadAdxInterstitial(a, c); }
    /**
     * Loads, like the AdMob overload of the same shape.
     */
    public void showAdxInterstitial(Activity a, Context c) { loadAdxInterstitial(a, c); }
    public void initFacebook(Activity a, Context c) { loadFacebookInterstitial(a, c); }
    public void loadFacebook(Activity a, Context c) { loadFacebookInterstitial(a, c); }
    public void loadFbInterstitial(Activity a, Context c) { loadFacebookInterstitial(a, c); }
    public void loadFb(Activity a, Context c) { loadFacebookInterstitial(a, c); }
    public void loadFbAd(Activity a, Context c) { loadFacebookInterstitial(a, c); }
    public void loadFbFull(Activity a, Context c) { loadFacebookInterstitial(a, c); }
    public void loadFbSplash(Activity a, Context c) { loadFacebookInterstitial(a, c); }
    /**
     * Loads the Audience Network interstitial rather than showing one.
     */
    public void showFbInterstitial(Activity a, Context c) { loadFacebookInterstitial(a, c); }
    /**
     * The no-argument names from here on show whatever ad the matching slot holds.
     */
    public void showAdmob() { showAdmobInterstitial(); }
    public void showAdmobAd() { showAdmobInterstitial(); }
    public void showAdmobFull() { showAdmobInterstitial(); }
    public void showAdmobFullscreen() { showAdmobInterstitial(); }
    public void showAdmobSplash() { showAdmobInterstitial(); }
    public void showNextAdmob() { showAdmobInterstitial(); }
    public void showAdx() { showAdxInterstitial(); }
    public void showAdxAd() { showAdxInterstitial(); }
    public void showAdxFull() { showAdxInterstitial(); }
    public void showAdxFullscreen() { showAdxInterstitial(); }
    public void showAdxSplash() { showAdxInterstitial(); }
    public void showNextAdx() { showAdxInterstitial(); }
    public void showFbInterstitial() { showFacebookInterstitial(); }
    public void showFacebook() { showFacebookInterstitial(); }
    public void showFacebookAd() { showFacebookInterstitial(); }
    public void showFbAd() { showFacebookInterstitial(); }
    public void showFbFull() { showFacebookInterstitial(); }
    public void showFbFullscreen() { showFacebookInterstitial(); }
    public void showFbSplash() { showFacebookInterstitial(); }
    public void showNextFb() { showFacebookInterstitial(); }

    // ---- rewarded ----

    public void loadAdmobReward(Activity activity, Context context) {
        this.activity = activity;
        if (!canLoad("AReward")) return;
        // No failure override is given, so a failed rewarded load leaves the slot as it was, and
        // any earlier ad stays showable.
        RewardedAd.load(context, unitId("AReward"), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                admobReward = ad;
            }
        });
    }

    public void loadAdxReward(Activity activity, Context context) {
        this.activity = activity;
        if (!canLoad("XReward")) return;
        RewardedAd.load(context, unitId("XReward"), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                adxReward = ad;
            }
        });
    }

    public void loadFbReward(Activity activity, Context context) {
        this.activity = activity;
        if (!canLoad("FReward")) return;
        RewardedVideoAd ad = new RewardedVideoAd(context, unitId("FReward"));
        // Cleared first so an older ad is not shown while this one loads. onAdLoaded refills it.
        fbReward = null;
        ad.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onAdLoaded(Ad loaded) {
                fbReward = ad;
            }

            @Override
            public void onError(Ad failed, AdError error) {
            }

            @Override
            public void onAdClicked(Ad clicked) {
            }

            @Override
            public void onLoggingImpression(Ad shown) {
                // The impression marks the full-screen state and onRewardedVideoClosed clears it.
                // This is this path's equivalent of fullScreenCallback.
                adState.setAdShowing(true);
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Audience Network gives no reward item, so the listener receives null and must
                // accept it.
                if (rewardListener != null) rewardListener.onUserEarnedReward(null);
            }

            @Override
            public void onRewardedVideoClosed() {
                adState.setAdShowing(false);
            }
        });
        ad.loadAd();
    }

    public void showAdmobReward() {
        if (!canShow(admobReward)) return;
        RewardedAd ad = admobReward;
        admobReward = null;
        ad.setFullScreenContentCallback(fullScreenCallback());
        // rewardListener is read when the reward arrives, so it is the one most recently set by
        // showRewardedAd.
        ad.show(activity, item -> {
            if (rewardListener != null) rewardListener.onUserEarnedReward(item);
        });
    }

    public void showAdxReward() {
        if (!canShow(adxReward)) return;
        RewardedAd ad = adxReward;
        adxReward = null;
        ad.setFullScreenContentCallback(fullScreenCallback());
        ad.show(activity, item -> {
            if (rewardListener != null) rewardListener.onUserEarnedReward(item);
        });
    }

    public void showFbReward() {
        // As with the interstitial, the ad must report itself loaded before it is taken from the
        // slot and shown.
        if (!canShow(fbReward) || !fbReward.isAdLoaded()) return;
        RewardedVideoAd ad = fbReward;
        fbReward = null;
        ad.show();
    }

    /**
     * Loads an AdMob rewarded ad and shows it at once; the reward goes to rewardListener. The
     * callback hears true when the ad is on screen, false when none could be shown.
     */
    public void showRewardedAd(Context context, Activity activity, OnUserEarnedRewardListener rewardListener, UnlockCallback callback) {
        // The activity and reward listener are remembered before any check, so a failed attempt
        // still replaces them.
        this.activity = activity;
        this.rewardListener = rewardListener;
        // The callback hears false at once when no AdMob reward id is set, ads are removed, or a
        // full-screen ad is already up.
        if (!canLoad("AReward") || adState.isAdShowing()) {
            callback.onResult(false);
            return;
        }
        RewardedAd.load(context, unitId("AReward"), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                // The screen may have closed while the ad loaded. In that case nothing is shown
                // and the callback hears false.
                if (activity.isFinishing()) {
                    callback.onResult(false);
                    return;
                }
                ad.setFullScreenContentCallback(fullScreenCallback());
                ad.show(activity, rewardListener);
                // true means show was called, not that the reward was earned. The reward arrives
                // separately through rewardListener.
                callback.onResult(true);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                callback.onResult(false);
            }
        });
    }

    /**
     * Rewarded aliases: load names only load and show names only show, each forwarding to the
     * per-network method above.
     */
    public void loadAdmobRewardAd(Activity a, Context c) { loadAdmobReward(a, c); }
    public void loadAdxRewardAd(Activity a, Context c) { loadAdxReward(a, c); }
    public void loadFbRewardAd(Activity a, Context c) { loadFbReward(a, c); }
    public void loadFacebookRewardAd(Activity a, Context c) { loadFbReward(a, c); }
    public void showAdmobRewardAd() { showAdmobReward(); }
    public void showAdxRewardAd() { showAdxReward(); }
    public void showFbRewardAd() { showFbReward(); }
    public void showFacebookRewardAd() { showFbReward(); }

    // ---- banners and natives: the container shows the ad, or is hidden while it has none ----

    private void place(ViewGroup container, View adView) {
        // Destroys the ads already in the container before removing them, then adds the new view
        // and shows the container.
        destroyAds(container);
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
    }

    private void destroyAds(ViewGroup container) {
        // Finds Google banner views, Audience Network banner views and native views by type. A
        // native view is recognised by the NativeBannerAd that facebookNative stored in its tag.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof com.google.android.gms.ads.AdView) ((com.google.android.gms.ads.AdView) child).destroy();
            else if (child instanceof AdView) ((AdView) child).destroy();
            else if (child.getTag() instanceof NativeBannerAd) ((NativeBannerAd) child.getTag()).destroy();
        }
    }

    private void googleBanner(Context context, ViewGroup container, String key, com.google.android.gms.ads.AdSize size) {
        // Hidden first, so the container stays hidden while loading and for good when the load
        // fails or is skipped. The old children are destroyed here but removed only when place
        // runs.
        container.setVisibility(View.GONE);
        destroyAds(container);
        if (!canLoad(key)) return;
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
        adView.setAdSize(size);
        adView.setAdUnitId(unitId(key));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Added only after a successful load. A failure has no handler and leaves the
                // container hidden.
                place(container, adView);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    private void facebookBanner(Context context, ViewGroup container, AdSize size) {
        container.setVisibility(View.GONE);
        destroyAds(container);
        if (!canLoad("FBanner")) return;
        // The Audience Network banner uses the size the caller passes; Google banners use the size
        // chosen by the public wrapper.
        AdView adView = new AdView(context, unitId("FBanner"), size);
        adView.setAdListener(new FacebookLoadListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                place(container, adView);
            }
        });
        adView.loadAd();
    }

    private void facebookNative(Context context, ViewGroup container, NativeBannerAdView.Type type) {
        container.setVisibility(View.GONE);
        destroyAds(container);
        if (!canLoad("FNative")) return;
        NativeBannerAd ad = new NativeBannerAd(context, unitId("FNative"));
        ad.setAdListener(new FacebookLoadListener() {
            @Override
            public void onAdLoaded(Ad loaded) {
                View nativeView = NativeBannerAdView.render(context, ad, type);
                // The tag lets destroyAds reach the ad object behind a rendered native view.
                nativeView.setTag(ad);
                place(container, nativeView);
            }
        });
        ad.loadAd();
    }

    /** An Audience Network listener that only cares about a successful load. */
    abstract static class FacebookLoadListener implements com.facebook.ads.AdListener {
        /**
         * Errors, clicks and impressions are ignored; subclasses supply only onAdLoaded.
         */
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

    // The boolean of the callers' banner and native calls is not read (its meaning isn't known).
    public void showAdmobBanner(Context c, ViewGroup container, boolean flag) { googleBanner(c, container, "ABanner", com.google.android.gms.ads.AdSize.BANNER); }
    /**
     * Overloads that also take an Activity drop it and forward to the three-argument form.
     */
    public void showAdmobBanner(Context c, Activity a, ViewGroup container, boolean flag) { showAdmobBanner(c, container, flag); }
    public void loadAdmobBanner(Context c, ViewGroup container, boolean flag) { showAdmobBanner(c, container, flag); }
    public void showAdxBanner(Context c, ViewGroup container, boolean flag) { googleBanner(c, container, "XBanner", com.google.android.gms.ads.AdSize.BANNER); }
    public void showAdxBanner(Context c, Activity a, ViewGroup container, boolean flag) { showAdxBanner(c, container, flag); }
    public void loadAdxBanner(Context c, ViewGroup container, boolean flag) { showAdxBanner(c, container, flag); }
    public void showFbBanner(Context c, ViewGroup container, boolean flag, AdSize size) { facebookBanner(c, container, size); }
    public void loadFbBanner(Context c, ViewGroup container, boolean flag, AdSize size) { facebookBanner(c, container, size); }
    public void loadFacebookBanner(Context c, ViewGroup container, boolean flag, AdSize size) { facebookBanner(c, container, size); }
    /**
     * Despite the name, this loads an Audience Network banner through facebookBanner.
     */
    public void loadFacebookNativeAd(Context c, ViewGroup container, boolean flag, AdSize size) { facebookBanner(c, container, size); }

    /**
     * The "native" id is loaded into a Google banner view in the medium rectangle size; the
     * NativeBanner variant below uses the banner size instead.
     */
    public void showAdmobNative(Context c, Activity a, ViewGroup container, boolean flag) { googleBanner(c, container, "ANative", com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE); }
    public void loadAdmobNative(Context c, Activity a, ViewGroup container, boolean flag) { showAdmobNative(c, a, container, flag); }
    public void loadAdmob(Context c, Activity a, ViewGroup container, boolean flag) { showAdmobNative(c, a, container, flag); }
    public void showAdmobNativeAd(Context c, Activity a, ViewGroup container, boolean flag) { showAdmobNative(c, a, container, flag); }
    public void showAdmobNativeBanner(Context c, Activity a, ViewGroup container, boolean flag) { googleBanner(c, container, "ANative", com.google.android.gms.ads.AdSize.BANNER); }
    /**
     * Passing null is harmless here because the activity argument is dropped before any use.
     */
    public void loadAdmobNativeAd(Context c, ViewGroup container, boolean flag) { showAdmobNative(c, null, container, flag); }
    public void showAdxNative(Context c, Activity a, ViewGroup container, boolean flag) { googleBanner(c, container, "XNative", com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE); }
    public void loadAdxNative(Context c, Activity a, ViewGroup container, boolean flag) { showAdxNative(c, a, container, flag); }
    public void loadAdx(Context c, Activity a, ViewGroup container, boolean flag) { showAdxNative(c, a, container, flag); }
    public void showAdxNativeAd(Context c, Activity a, ViewGroup container, boolean flag) { showAdxNative(c, a, container, flag); }
    public void showAdxNativeBanner(Context c, Activity a, ViewGroup container, boolean flag) { googleBanner(c, container, "XNative", com.google.android.gms.ads.AdSize.BANNER); }
    public void loadAdxNativeAd(Context c, ViewGroup container, boolean flag) { showAdxNative(c, null, container, flag); }
    /**
     * The Audience Network native without a type argument always renders at HEIGHT_120; the
     * NativeBanner variants take the type from the caller.
     */
    public void showFbNative(Context c, Activity a, ViewGroup container) { facebookNative(c, container, NativeBannerAdView.Type.HEIGHT_120); }
    public void showFacebookNative(Context c, Activity a, ViewGroup container) { showFbNative(c, a, container); }
    public void loadFbNative(Context c, Activity a, ViewGroup container) { showFbNative(c, a, container); }
    public void loadFacebookNative(Context c, Activity a, ViewGroup container) { showFbNative(c, a, container); }
    public void loadFacebook(Context c, Activity a, ViewGroup container) { showFbNative(c, a, container); }
    public void showFbNativeBanner(Context c, Activity a, ViewGroup container, NativeBannerAdView.Type type, boolean flag) { facebookNative(c, container, type); }
    public void showFbNativeBannerAd(Context c, Activity a, ViewGroup container, NativeBannerAdView.Type type, boolean flag) { facebookNative(c, container, type); }
    public void showFacebookNativeBanner(Context c, Activity a, ViewGroup container, NativeBannerAdView.Type type, boolean flag) { facebookNative(c, container, type); }
    public void loadFbNativeBanner(Context c, Activity a, ViewGroup container, NativeBannerAdView.Type type, boolean flag) { facebookNative(c, container, type); }
}
