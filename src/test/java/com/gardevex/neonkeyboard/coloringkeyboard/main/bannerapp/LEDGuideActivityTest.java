/*
 * Starts LEDGuideActivity with guide_type 100 and checks that it shows its dialog with the
 * enable-step text. It then advances Robolectric's paused main looper by five seconds and expects
 * the dialog dismissed and the activity finishing.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.bannerapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.gardevex.neonkeyboard.coloringkeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LEDGuideActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void enableGuideShowsItsStepAndClosesItselfAfterFourSeconds() {
        Intent intent = new Intent(app, LEDGuideActivity.class).putExtra("guide_type", 100);
        // Only create() is run, not setup(), because the dialog is already showing after onCreate.
        LEDGuideActivity guide = Robolectric.buildActivity(LEDGuideActivity.class, intent).create().get();
        assertTrue(guide.dialog.isShowing());
        assertTrue(((TextView) guide.dialog.findViewById(R.id.guide_text)).getText().toString()
                .equals(app.getString(R.string.guide_enable_text)));

        // Five seconds clears the four-second close delay with a margin, and idling runs the
        // delayed close posted to the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(guide.dialog.isShowing());
        assertTrue(guide.isFinishing());
    }
}
