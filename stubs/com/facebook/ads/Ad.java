// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), which no registry here serves:
// an ad unit bound to a placement id.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    boolean isAdInvalidated();

    void destroy();
}
