/*
 * Click listener that opens LEDDiyThemeListActivity with a plain explicit intent from the held
 * main activity. The intent carries no extras or flags, and each click builds a fresh intent.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main;

import android.content.Intent;
import android.view.View;

import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyThemeListActivity;

/**
 * {@link LEDMainActivity} Open diy theme list page click listener class
 */
public class OpenDiyThemeListListener implements View.OnClickListener {
    public final LEDMainActivity activity;

    public OpenDiyThemeListListener(final LEDMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent diyListActivity = new Intent(activity, LEDDiyThemeListActivity.class);
        activity.startActivity(diyListActivity);
    }
}
