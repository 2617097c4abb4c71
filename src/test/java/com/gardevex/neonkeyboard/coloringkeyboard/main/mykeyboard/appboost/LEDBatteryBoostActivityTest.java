/*
 * Feeds a sticky battery broadcast and checks that, once the boost animation has run, the screen
 * shows the result layout, the restart button and the battery percentage.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appboost;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LEDBatteryBoostActivityTest {

    @Test
    public void boostEndsOnTheBatteryLevel() {
        Application app = RuntimeEnvironment.getApplication();
        // The level is read against the scale: 40 of 50 gives 40 / 50 = 80%, the value checked
        // below.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 50));

        LEDBatteryBoostActivity screen = Robolectric.buildActivity(LEDBatteryBoostActivity.class).setup().get();
        // Five seconds of main-looper time lets the boost sequence finish before the views are
        // checked.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        assertEquals(View.VISIBLE, screen.boostLayout.getVisibility());
        assertEquals(View.VISIBLE, screen.restartButton.getVisibility());
        assertEquals("80%", screen.counterView.getText().toString());
    }
}
