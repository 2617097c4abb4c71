// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), which no registry here serves:
// what every ad here shares: a placement id, and a load that ends in NO_FILL, so no ad is ever loaded or shown.
package com.facebook.ads;

import android.content.Context;

abstract class BaseAd implements Ad {
    final Context context;
    final String placementId;
    AdListener adListener;
    boolean destroyed;

    BaseAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public boolean isAdInvalidated() {
        return destroyed;
    }

    @Override
    public void destroy() {
        destroyed = true;
    }

    public boolean isAdLoaded() {
        return false;
    }

    void load(AdListener listener) {
        if (listener != null && !destroyed) {
            listener.onError(this, AdError.NO_FILL);
        }
    }
}
