// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), which no registry here serves:
// renders a loaded native banner ad into a view of the chosen height.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeBannerAdView {
    public enum Type {
        HEIGHT_50(50), HEIGHT_100(100), HEIGHT_120(120);

        private final int height;

        Type(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }
    }

    public static View render(Context context, NativeBannerAd ad, Type type) {
        FrameLayout view = new FrameLayout(context);
        view.setMinimumHeight((int) (type.getHeight() * context.getResources().getDisplayMetrics().density));
        return view;
    }
}
