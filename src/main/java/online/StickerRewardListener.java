package online;

import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.LEDStickerDetailActivity;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Starts the pack download when the user has watched the rewarded video, whatever the reward.
 */
public class StickerRewardListener implements OnUserEarnedRewardListener {
    public final LEDStickerDetailActivity activity;

    public StickerRewardListener(LEDStickerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserEarnedReward(RewardItem item) {
        activity.startDownload();
    }
}
