/*
 * Drives the RAM boost screen through a shadow ActivityManager: memory is set before creation, set
 * again before the screen resumes, and the result must show the second reading's used memory and
 * the difference as freed megabytes.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appboost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LEDRamBoostActivityTest {

    /**
     * Bytes in one gigabyte, the binary unit used for both readings below.
     */
    private static final long GB = 1024L * 1024L * 1024L;

    /**
     * Replaces what ActivityManager.getMemoryInfo reports, so the screen reads these totals
     * wherever it asks.
     */
    private void setMemory(long total, long available) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = total;
        info.availMem = available;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    @Test
    public void boostCountsTheUsedMemoryDownToTheNewReading() {
        setMemory(4 * GB, GB);
        ActivityController<LEDRamBoostActivity> controller = Robolectric.buildActivity(LEDRamBoostActivity.class);
        // First reading: 4 GB total, 1 GB free, so 3 GB in use. After create alone the result
        // container is still hidden.
        LEDRamBoostActivity screen = controller.create().get();
        assertEquals(View.GONE, screen.container.getVisibility());

        // Memory is read again when the boost animation ends: 2.5 of 4 GB free, so 1.5 GB in use
        setMemory(4 * GB, 2 * GB + GB / 2);
        // The lifecycle is only advanced after the second reading is set, so the end of the
        // animation sees the new numbers.
        controller.start().resume().visible();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        assertEquals(View.VISIBLE, screen.container.getVisibility());
        // Used memory is 4 GB - 2.5 GB = 1.5 GB, formatted with two decimals.
        assertEquals("1.50 GB", screen.memoryCounter.getText().toString());
        // Freed is 3 GB used before minus 1.5 GB used now = 1.5 GB = 1536 MB.
        assertEquals("Freed 1536 MB", screen.statusText.getText().toString());
    }
}
