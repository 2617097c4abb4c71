// Stand-in for Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which no registry here serves:
// events of a full-screen ad on screen.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
