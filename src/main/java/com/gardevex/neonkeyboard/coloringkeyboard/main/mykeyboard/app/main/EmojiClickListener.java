/*
 * Click handler that opens LEDEmojiOnlineActivity with no extras; unlike most sibling listeners,
 * it makes no showFunctionClickAd call.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main;

import android.content.Intent;
import android.view.View;

import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.LEDEmojiOnlineActivity;

public class EmojiClickListener implements View.OnClickListener {
    public final LEDMainActivity activity;

    public EmojiClickListener(LEDMainActivity activity2) {
        this.activity = activity2;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, LEDEmojiOnlineActivity.class));
    }
}
