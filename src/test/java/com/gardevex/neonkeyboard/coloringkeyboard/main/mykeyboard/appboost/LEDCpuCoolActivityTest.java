/*
 * Checks the CPU cool screen's temperature unit: the helper cool() builds the screen, waits for
 * its background lookups and the animation, and asserts the result container is shown. The unit
 * must follow the SIM country and not the default locale.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LEDCpuCoolActivityTest {

    private LEDCpuCoolActivity cool() throws InterruptedException {
        LEDCpuCoolActivity screen = Robolectric.buildActivity(LEDCpuCoolActivity.class).setup().get();
        // The sleep gives those threads time to post back before the looper is drained.
        Thread.sleep(300); // the SIM and network lookups run on their own threads
        // 15 s of looper time covers the cooling animation; the container must be visible
        // afterwards.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, screen.container.getVisibility());
        return screen;
    }

    @Test
    public void fahrenheitOnlyForAUsSimNotForAUsLocale() throws InterruptedException {
        // A US default locale alone must still give Celsius.
        Locale.setDefault(Locale.US);
        LEDCpuCoolActivity byLocale = cool();
        assertTrue(byLocale.maxTempText.getText().toString().endsWith("°C"));

        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // Only with a "us" SIM country does the same screen switch to Fahrenheit, both in the
        // maximum and in the counter.
        shadowOf(tm).setSimCountryIso("us");
        LEDCpuCoolActivity bySim = cool();
        assertTrue(bySim.maxTempText.getText().toString().endsWith("°F"));
        assertTrue(bySim.counter.getText().toString().endsWith("°F"));
    }
}
