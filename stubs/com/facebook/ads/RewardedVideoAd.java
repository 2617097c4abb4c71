// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), which no registry here serves:
// a rewarded video; loadAd reports NO_FILL and show() shows nothing.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends BaseAd {
    public RewardedVideoAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        adListener = listener;
    }

    public void loadAd() {
        load(adListener);
    }

    public boolean show() {
        return false;
    }
}
