/*
 * Click handler that opens LEDFontsActivity from the main screen.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main;

import android.content.Intent;
import android.view.View;

import com.gardevex.neonkeyboard.coloringkeyboard.main.fontsapp.LEDFontsActivity;

public class FontsClickListener implements View.OnClickListener {
    public final LEDMainActivity activity;

    public FontsClickListener(LEDMainActivity activity2) {
        this.activity = activity2;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, LEDFontsActivity.class);
        // A false "ifFromKbd" marks the launch as coming from the app rather than the keyboard; no
        // ad call follows here.
        intent.putExtra("ifFromKbd", false);
        this.activity.startActivity(intent);
    }
}
