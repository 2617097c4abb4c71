package online;

import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.LEDEmojiArtDetailActivity;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Starts the pack download when the user has watched the rewarded video, whatever the reward.
 */
public class EmojiArtRewardListener implements OnUserEarnedRewardListener {
    public final LEDEmojiArtDetailActivity activity;

    public EmojiArtRewardListener(LEDEmojiArtDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserEarnedReward(RewardItem item) {
        activity.downloadArt();
    }
}
