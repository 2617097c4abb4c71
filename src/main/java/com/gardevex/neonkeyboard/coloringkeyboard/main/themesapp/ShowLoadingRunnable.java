/*
 * Runnable tied to a CategoryThemesTask that, through the task's activity, hides the theme list
 * and empty panel and shows the loading overlay.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.themesapp;

import android.annotation.SuppressLint;
import android.view.View;

public class ShowLoadingRunnable implements Runnable {
    public final LEDCategoryThemeActivity.CategoryThemesTask owner;

    public ShowLoadingRunnable(LEDCategoryThemeActivity.CategoryThemesTask categoryThemesTask) {
        this.owner = categoryThemesTask;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void run() {
        // The loading overlay is shown last, after both the list and the empty panel are hidden.
        owner.activity.themeList.setVisibility(View.GONE);
        owner.activity.emptyView.setVisibility(View.GONE);
        owner.activity.loadingView.setVisibility(View.VISIBLE);
    }
}
