package online;

import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.LEDEmojiArtDetailActivity;

import callbacks.UnlockCallback;

/**
 * Starts the pack download when no rewarded video could be shown (removeAd false); when one is
 * shown, the reward listener starts it instead.
 */
public class EmojiArtUnlockListener implements UnlockCallback {
    public final LEDEmojiArtDetailActivity activity;

    public EmojiArtUnlockListener(LEDEmojiArtDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean removeAd) {
        if (!removeAd) {
            activity.downloadArt();
        }
    }
}
