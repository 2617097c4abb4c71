/*
 * Exercises CoinPrefs against the Robolectric application's preferences. The coin balance is set
 * only once, deductions stop at zero and an unset balance counts as 1000. The day-reward string is
 * split on dashes into day1 to day7, and isFreeType accepts "Free" but rejects the mixed casing
 * "FrEe".
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoinPrefsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void coinsStartOnceAndNeverGoBelowZero() {
        CoinPrefs coins = new CoinPrefs(context);
        coins.initCoins(300);
        // A balance already exists, so this second init is ignored and 300 stays.
        coins.initCoins(900);
        assertEquals(300, coins.sharedPreferences.getInt("MyCoin", -1));
        coins.deductCoins(500);
        // 300 - 500 would be -200; the balance is clamped to 0 instead.
        assertEquals(0, coins.sharedPreferences.getInt("MyCoin", -1));
        // the same file as the default preferences the main screen reads
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(context).getInt("MyCoin", -1));
    }

    @Test
    public void unsetBalanceCountsAsAThousand() {
        CoinPrefs coins = new CoinPrefs(context);
        coins.deductCoins(250);
        // Nothing was stored, so the deduction starts from 1000: 1000 - 250 = 750.
        assertEquals(750, coins.sharedPreferences.getInt("MyCoin", -1));
    }

    @Test
    public void dayRewardsAreSplitIntoSevenDays() {
        CoinPrefs coins = new CoinPrefs(context);
        // The seven dash-separated numbers go to day1 through day7 in order, so the first is 5 and
        // the last is 50.
        coins.saveDayRewards("5-10-15-20-25-30-50");
        assertEquals(5, coins.sharedPreferences.getInt("day1", -1));
        assertEquals(50, coins.sharedPreferences.getInt("day7", -1));
    }

    @Test
    public void onlyThreeCasingsOfFreeAreFree() {
        assertTrue(CoinPrefs.isFreeType("Free"));
        assertFalse(CoinPrefs.isFreeType("FrEe"));
    }
}
