/*
 * Forwards a toolbar tap to the activity's onBackPressed, the same path the back key takes.
 */
package utils;

import android.view.View;

import com.gardevex.neonkeyboard.coloringkeyboard.main.introapp.RemoveAdsActivity;

/**
 * Toolbar back button of the remove-ads screen.
 */
public class BackClickListener implements View.OnClickListener {
    public final RemoveAdsActivity activity;

    public BackClickListener(RemoveAdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
