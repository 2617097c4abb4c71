package callbacks;

/**
 * Told by AdManager.showRewardedAd whether a rewarded ad is on screen (true; the reward then
 * comes through its OnUserEarnedRewardListener) or none could be shown (false).
 */
public interface UnlockCallback {
    void onResult(boolean removeAd);
}
