/*
 * On each click, opens LEDEmojiOnlineActivity from the settings activity with an explicit intent
 * that carries no extras.
 */
package app.settings;

import android.content.Intent;
import android.view.View;

import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.LEDEmojiOnlineActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

public class EmojiOnlineClickListener implements View.OnClickListener{
    public final LEDSettingsActivity activity;

    public EmojiOnlineClickListener(LEDSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LEDEmojiOnlineActivity.class);
        activity.startActivity(intent);
    }
}
