/*
 * Click handler that opens LEDTranslatorActivity with "ifFromKbd" false, marking a launch from the
 * app, then calls showFunctionClickAd.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main;

import android.content.Intent;
import android.view.View;

import com.gardevex.neonkeyboard.coloringkeyboard.main.translatorapp.LEDTranslatorActivity;

public class TranslatorClickListener implements View.OnClickListener {
    public final LEDMainActivity activity;

    public TranslatorClickListener(LEDMainActivity activity2) {
        this.activity = activity2;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, LEDTranslatorActivity.class);
        intent.putExtra("ifFromKbd", false);
        this.activity.startActivity(intent);
        // The ad call follows startActivity, the same order as in the sibling listeners.
        LEDMainActivity.showFunctionClickAd(this.activity);
    }
}
