// Stand-in for Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which no registry here serves:
// events of a banner ad view.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
