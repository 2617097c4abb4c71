/*
 * Stores the coin and ad settings in the SharedPreferences file named by PrefsProvider, through
 * one editor created in the constructor and shared by every setter. Each setter stages its values
 * and then calls commit, which writes them before the setter returns. The same commit also writes
 * anything other methods staged earlier and left uncommitted. The coin balance lives under
 * "MyCoin": initCoins seeds it once, and deductCoins lowers it. The two static helpers only test a
 * string and never touch storage.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;

import prefs.PrefsProvider;

public class CoinPrefs {

    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;

    public CoinPrefs(Context context){
        sharedPreferences = context.getSharedPreferences(PrefsProvider.getPreferencesName(context), Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * Matches only the exact spellings "FREE", "free" and "Free"; "FrEe" or " free" returns false,
     * and a null argument throws NullPointerException.
     */
    public static boolean isFreeType(String ch) {
        if (ch.equals("FREE") || ch.equals("free") || ch.equals("Free")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isFree(String ch) {
        return isFreeType(ch);
    }

    public boolean isEnabled() {
        return isCoinConceptEnabled();
    }

    public boolean isCoinConceptEnabled() {
        // Reads as true when the key was never written, so the coin concept counts as on until
        // setCoinConcept(false) is stored.
        boolean isCoinConcept = sharedPreferences.getBoolean("isCoinConcept", true);
        return isCoinConcept;
    }

    public void setRemoveAdsBtnShow(boolean isRemoveAdsBtnShow) {
        editor.putBoolean("isRemoveAdsBtnShow", isRemoveAdsBtnShow);
        editor.commit();
    }

    public boolean isRemoveAds() {
        boolean isRemoveAds = sharedPreferences.getBoolean("isremoveads", false);
        return isRemoveAds;
    }

    public void setRemoveAds(boolean isRemoveAds) {
        editor.putBoolean("isremoveads", isRemoveAds);
        editor.commit();
    }

    public void setCoinConcept(boolean isCoinConcept) {
        editor.putBoolean("isCoinConcept", isCoinConcept);
        editor.commit();
    }

    public void setGift(boolean isGiftEnabled) {
        editor.putBoolean("isGift", isGiftEnabled);
        editor.commit();
    }

    public void setSpinLimitPerDay(int spinLimitPerDay) {
        editor.putInt("spinlimitperday", spinLimitPerDay);
        editor.commit();
    }

    public void setWatchVideoPerDay(int watchVideoPerDay) {
        editor.putInt("watchvideoperday", watchVideoPerDay);
        editor.commit();
    }

    public void saveDayRewards(String dayReward){
        // Expects at least seven dash-separated integers: "10-20-30-40-50-60-70" stores day1=10
        // through day7=70, and any extra parts are ignored. Fewer than seven parts throws
        // ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException. Either
        // way the exception comes before commit, so the earlier puts stay staged in the shared
        // editor. A negative value cannot be passed, because its minus sign is taken as a
        // separator.
        String[] rewards = dayReward.split("-");
        editor.putInt("day1", Integer.parseInt(rewards[0]));
        editor.putInt("day2", Integer.parseInt(rewards[1]));
        editor.putInt("day3", Integer.parseInt(rewards[2]));
        editor.putInt("day4", Integer.parseInt(rewards[3]));
        editor.putInt("day5", Integer.parseInt(rewards[4]));
        editor.putInt("day6", Integer.parseInt(rewards[5]));
        editor.putInt("day7", Integer.parseInt(rewards[6]));
        editor.commit();

    }

    public void saveRewardDays(String days){
        // Same format and failure cases as saveDayRewards, stored under rday1 to rday7.
        String[] rewards = days.split("-");
        editor.putInt("rday1", Integer.parseInt(rewards[0]));
        editor.putInt("rday2", Integer.parseInt(rewards[1]));
        editor.putInt("rday3", Integer.parseInt(rewards[2]));
        editor.putInt("rday4", Integer.parseInt(rewards[3]));
        editor.putInt("rday5", Integer.parseInt(rewards[4]));
        editor.putInt("rday6", Integer.parseInt(rewards[5]));
        editor.putInt("rday7", Integer.parseInt(rewards[6]));
        editor.commit();

    }

    public void setRewardVideoCoins(int rewardVideoCoin) {
        editor.putInt("rewardvideocoins", rewardVideoCoin);
        editor.commit();
    }

    public void spendCoins(int coins) {
        deductCoins(coins);
    }

    public void deductCoins(int deductCoin) {

        // An unset balance counts as 1000. If this runs before initCoins, a later initCoins
        // overwrites the result, because isFirstCoinPut is still true.
        int getCoinBalance = sharedPreferences.getInt("MyCoin", 1000);
        int finalCoinBalance = getCoinBalance - deductCoin;
        // Clamps at zero: a balance of 1000 minus 1200 stores 0, not -200.
        if (finalCoinBalance < 0) {
            finalCoinBalance = 0;
        }
        editor.putInt("MyCoin", finalCoinBalance);
        editor.commit();
    }

    public void initCoins(int coinBalance) {
        boolean isFirstCoinPut = sharedPreferences.getBoolean("isFirstCoinPut", true);

        if (isFirstCoinPut) {
            editor.putInt("MyCoin", coinBalance);
            editor.putBoolean("isFirstCoinPut", false);
        }
        // Runs on both paths, so a repeat call changes nothing itself but still writes values
        // other methods left staged.
        editor.commit();
    }
}
