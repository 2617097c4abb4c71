// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), which no registry here serves:
// a banner view; loadAd reports NO_FILL and the view stays empty.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private final BaseAd ad;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        ad = new BaseAd(context, placementId) {
        };
    }

    public void setAdListener(AdListener listener) {
        ad.adListener = listener;
    }

    public void loadAd() {
        ad.load(ad.adListener);
    }

    @Override
    public String getPlacementId() {
        return ad.getPlacementId();
    }

    @Override
    public boolean isAdInvalidated() {
        return ad.isAdInvalidated();
    }

    @Override
    public void destroy() {
        ad.destroy();
    }
}
