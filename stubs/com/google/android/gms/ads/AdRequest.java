// Stand-in for Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which no registry here serves:
// an ad request; every load made with it ends in ERROR_CODE_NO_FILL.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
