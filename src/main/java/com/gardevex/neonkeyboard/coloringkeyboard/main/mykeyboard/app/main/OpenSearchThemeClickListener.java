/*
 * Click listener that opens LEDSearchThemeActivity from the main activity. Any exception from
 * starting it is swallowed, so a failed launch leaves the screen unchanged.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.gardevex.neonkeyboard.coloringkeyboard.main.themesapp.LEDSearchThemeActivity;

public class OpenSearchThemeClickListener implements View.OnClickListener {
    public final LEDMainActivity activity;
    public OpenSearchThemeClickListener(final LEDMainActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View view) {
        try {
            Intent intent = new Intent(activity, LEDSearchThemeActivity.class);
            // setFlags replaces any existing flags before addFlags adds SINGLE_TOP, so the intent
            // carries both NEW_TASK and SINGLE_TOP.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        } catch (Exception ignored) {
        }

    }
}
