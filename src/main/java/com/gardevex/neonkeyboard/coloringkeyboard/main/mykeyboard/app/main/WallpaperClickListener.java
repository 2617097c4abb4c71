/*
 * Click handler that opens LEDWallpaperActivity from the main screen, then calls
 * showFunctionClickAd on the same activity.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main;

import android.content.Intent;
import android.view.View;

import com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.LEDWallpaperActivity;

public class WallpaperClickListener implements View.OnClickListener {
    public final LEDMainActivity activity;

    public WallpaperClickListener(LEDMainActivity activity2) {
        this.activity = activity2;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, LEDWallpaperActivity.class);
        // This screen reads the key "isfromkeyboard" rather than "ifFromKbd", so the key must
        // match what LEDWallpaperActivity looks up.
        intent.putExtra("isfromkeyboard", false);
        this.activity.startActivity(intent);
        LEDMainActivity.showFunctionClickAd(this.activity);
    }
}
