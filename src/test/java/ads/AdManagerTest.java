/*
 * Checks that the ad manager shows nothing even when ad unit ids are stored in preferences. No
 * interstitial is kept or showing, the banner container stays hidden and empty, and the rewarded
 * flow only reports that no ad was shown. It then sets the remove-ads flag through CoinPrefs and
 * checks that the rewarded call still calls its shown-callback with false, so a caller can go on
 * with the unlock.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import prefs.PrefsProvider;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdManagerTest {

    @Test
    public void noAdIsShownAndTheRewardFlowHearsThatNoneCame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // commit writes synchronously, so the three unit ids are in the preferences before the
        // AdManager below is constructed.
        PrefsProvider.getPreferences(activity).edit()
                .putString("AFull", "unit-a").putString("AReward", "unit-r").putString("ABanner", "unit-b").commit();
        AdManager ads = new AdManager(activity);
        List<String> heard = new ArrayList<>();

        ads.loadAdmobInterstitial(activity, activity);
        ads.showAdmobInterstitial();
        RelativeLayout banner = new RelativeLayout(activity);
        ads.showAdmobBanner(activity, banner, false);
        ads.showRewardedAd(activity, activity, item -> heard.add("reward"), shown -> heard.add("shown " + shown));

        assertNull(ads.admobInterstitial);
        assertFalse(AdManager.adState.isAdShowing());
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
        // Only the shown-callback fired, with false, and the reward callback never ran, so the
        // list holds exactly one entry.
        assertEquals(List.of("shown false"), heard);

        // once ads are removed nothing is even requested, and the unlock still goes on
        new CoinPrefs(activity).setRemoveAds(true);
        ads.showRewardedAd(activity, activity, item -> heard.add("reward"), shown -> heard.add("removed " + shown));
        assertEquals(List.of("shown false", "removed false"), heard);
    }
}
