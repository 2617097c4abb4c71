/*
 * Click handler that opens LEDSettingsActivity with "ifFromKbd" false, then calls
 * showFunctionClickAd on the same activity.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main;

import android.content.Intent;
import android.view.View;

import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

public class SettingsClickListener implements View.OnClickListener {
    public final LEDMainActivity activity;

    public SettingsClickListener(LEDMainActivity activity2) {
        this.activity = activity2;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The copy constructor yields an intent equal to the inner one, so the target and extras
        // behave as if the inner intent were used directly.
        Intent intent = new Intent(new Intent(this.activity, LEDSettingsActivity.class));
        intent.putExtra("ifFromKbd", false);
        this.activity.startActivity(intent);
        LEDMainActivity.showFunctionClickAd(this.activity);
    }
}
