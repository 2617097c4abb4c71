/*
 * Click handler that opens LEDEmojiArtOnlineActivity with the extra "from" set to "main".
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main;

import android.content.Intent;
import android.view.View;

import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.LEDEmojiArtOnlineActivity;

public class EmojiArtClickListener implements View.OnClickListener {
    public final LEDMainActivity activity;

    public EmojiArtClickListener(LEDMainActivity activity2) {
        this.activity = activity2;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, LEDEmojiArtOnlineActivity.class);
        intent.putExtra("from", "main");
        this.activity.startActivity(intent);
        // The ad call runs after startActivity has been issued, on the same activity.
        LEDMainActivity.showFunctionClickAd(this.activity);
    }
}
