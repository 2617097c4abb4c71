/*
 * Click handler that opens LEDGifsActivity with no extras and no ad call.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main;

import android.content.Intent;
import android.view.View;

import com.gardevex.neonkeyboard.coloringkeyboard.main.gifsapp.LEDGifsActivity;

public class GifsClickListener implements View.OnClickListener {
    public final LEDMainActivity activity;

    public GifsClickListener(LEDMainActivity activity2) {
        this.activity = activity2;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, LEDGifsActivity.class);
        // The intent is explicit, so it needs no extras to reach the GIF screen.
        this.activity.startActivity(intent);
    }
}
