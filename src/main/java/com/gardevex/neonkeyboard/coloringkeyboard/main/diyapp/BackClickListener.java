/*
 * Click listener that forwards every click to LEDDiyThemeListActivity.onBackPressed, which
 * finishes that activity.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp;

import android.view.View;

public class BackClickListener implements View.OnClickListener {
    public final LEDDiyThemeListActivity activity;

    public BackClickListener(LEDDiyThemeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
