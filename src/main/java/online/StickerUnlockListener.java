package online;

import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.LEDStickerDetailActivity;

import callbacks.UnlockCallback;

/**
 * Starts the pack download when no rewarded video could be shown (removeAd false); when one is
 * shown, the reward listener starts it instead.
 */
public class StickerUnlockListener implements UnlockCallback {
    public final LEDStickerDetailActivity activity;

    public StickerUnlockListener(LEDStickerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean removeAd) {
        if (!removeAd) {
            activity.startDownload();
        }
    }
}
