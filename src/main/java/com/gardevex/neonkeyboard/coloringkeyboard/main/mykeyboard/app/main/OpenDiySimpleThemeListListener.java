/*
 * Click listener that starts LEDDiySimpleThemeListActivity from the main activity with a plain
 * explicit intent. No extras or flags are set, so the list page opens in the activity's current
 * task.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main;

import android.content.Intent;
import android.view.View;

import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiySimpleThemeListActivity;

/**
 * {@link LEDMainActivity} Open simple diy theme list page click listener class
 */
public class OpenDiySimpleThemeListListener implements View.OnClickListener {
    public final LEDMainActivity activity;

    public OpenDiySimpleThemeListListener(final LEDMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent diyListActivity = new Intent(activity, LEDDiySimpleThemeListActivity.class);
        activity.startActivity(diyListActivity);
    }
}
