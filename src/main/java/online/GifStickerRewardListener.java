package online;

import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.LEDGifStickerDetailActivity;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Starts the pack download when the user has watched the rewarded video, whatever the reward.
 */
public class GifStickerRewardListener implements OnUserEarnedRewardListener {
    public final LEDGifStickerDetailActivity activity;

    public GifStickerRewardListener(LEDGifStickerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserEarnedReward(RewardItem item) {
        activity.downloadPack();
    }
}
