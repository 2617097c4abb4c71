/*
 * On click, shows the gift overlay only when the stored "isGift" flag is true, and schedules the
 * activity's hideOverlayTask on its handler to run 3000 ms later.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import android.annotation.SuppressLint;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * {@link LEDMainActivity} Gift check click listener
 */
public class GiftCheckClickListener implements View.OnClickListener {

    public final LEDMainActivity activity;

    public GiftCheckClickListener(final LEDMainActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View view) {
        // Any exception, such as a missing overlay view, is swallowed, so the click then does
        // nothing.
        try {
            if (activity.giftPrefsHelper.sharedPreferences.getBoolean("isGift", false)) {
                ((RelativeLayout)activity.findViewById(R.id.giftOverlay)).setVisibility(View.VISIBLE);
                activity.handler.postDelayed(activity.hideOverlayTask, 3000);
            }
        } catch (Exception ignored) {
        }
    }
}
