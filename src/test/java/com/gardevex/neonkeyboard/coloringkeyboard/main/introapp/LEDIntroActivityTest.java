/*
 * Checks the intro pager: it has four pages, the next button steps through them, and only the
 * click on the last page starts the permission screen and finishes the intro.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.introapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LEDIntroActivityTest {

    @Test
    public void fourSlidesThenThePermissionScreen() {
        LEDIntroActivity intro = Robolectric.buildActivity(LEDIntroActivity.class).setup().get();
        assertEquals(4, intro.pagerAdapter.getCount());
        // Three clicks move from page 0 to page 3, the last of the four, and no activity has been
        // started yet.
        for (int i = 0; i < 3; i++) {
            intro.nextButton.performClick();
        }
        assertEquals(3, intro.pager.getCurrentItem());
        assertEquals(null, shadowOf(intro).getNextStartedActivity());

        // On the last page the next button starts PermissionActivity and finishes the intro
        // instead of paging further.
        intro.nextButton.performClick();
        assertEquals(PermissionActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
