package online;

import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.LEDGifStickerDetailActivity;

import callbacks.UnlockCallback;

/**
 * Starts the pack download when no rewarded video could be shown (removeAd false); when one is
 * shown, the reward listener starts it instead.
 */
public class GifStickerUnlockListener implements UnlockCallback {
    public final LEDGifStickerDetailActivity activity;

    public GifStickerUnlockListener(LEDGifStickerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean removeAd) {
        if (!removeAd) {
            activity.downloadPack();
        }
    }
}
