/*
 * Runnable tied to a CategoryThemesTask that shows that task's activity's empty state when run.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.themesapp;

public class ShowOfflineRunnable implements Runnable {
    public final LEDCategoryThemeActivity.CategoryThemesTask owner;

    public ShowOfflineRunnable(LEDCategoryThemeActivity.CategoryThemesTask categoryThemesTask) {
        this.owner = categoryThemesTask;
    }

    @Override
    public void run() {
        owner.activity.showEmptyState();
    }
}
