/*
 * Forwards a completed rewarded ad to LEDThemeDetailActivity.grantReward. The RewardItem's type
 * and amount are not read, so every earned reward grants the same thing.
 */
package ralrilin;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.gardevex.neonkeyboard.coloringkeyboard.main.themesapp.LEDThemeDetailActivity;

public class RewardListener implements OnUserEarnedRewardListener {

    public final LEDThemeDetailActivity activity;

    public RewardListener(LEDThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserEarnedReward(RewardItem item) {
        activity.grantReward();
    }
}
