// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), which no registry here serves:
// a native banner ad; loadAd reports NO_FILL.
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd extends BaseAd {
    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd() {
        load(adListener);
    }
}
