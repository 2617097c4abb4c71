/*
 * Robolectric tests of the settings screen. Each test builds a fresh activity with open(), works
 * its controls and reads the results back. The results come back through AppConfig, the
 * preferences, or a second instance of the screen, which shows the saved values come back when the
 * screen is reopened. Other cases cover rotation keys that an earlier run left as booleans, and
 * the keyboard color picked in a dialog.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.GridView;

import com.gardevex.neonkeyboard.coloringkeyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import config.AppConfig;
import prefs.PrefsProvider;
import utils.NetworkUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LEDSettingsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private LEDSettingsActivity open() {
        // setup() takes the activity through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(LEDSettingsActivity.class).setup().get();
    }

    @Test
    public void rowsAndSeekBarsSaveUnderTheKeysTheKeyboardReadsAndTheScreenShowsThemAgain() {
        LEDSettingsActivity screen = open();
        // A click on the row switches the number row on, which AppConfig reads as extraRowEnabled.
        screen.numberRowLayout.performClick();
        // Checking this box makes AppConfig report candidateStripEnabled as false.
        screen.removeSuggestCheckBox.setChecked(true);
        screen.firstSeekBar.setProgress(50);
        // setProgress does not call onStopTrackingTouch, so the test calls it the way the end of a
        // drag would.
        shadowOf(screen.firstSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(screen.firstSeekBar);

        AppConfig config = new AppConfig(app);
        assertTrue(config.extraRowEnabled);
        assertFalse(config.candidateStripEnabled);
        // Progress 50 is read as half the screen height. For example, a height of 1920 pixels
        // gives (int)(1920 * 0.5f) = 960.
        assertEquals((int) (app.getResources().getDisplayMetrics().heightPixels * 0.5f), config.getKeyboardHeight());

        LEDSettingsActivity again = open();
        assertTrue(again.numberRowCheckBox.isChecked());
        assertTrue(again.removeSuggestCheckBox.isChecked());
        assertEquals(50, again.firstSeekBar.getProgress());
    }

    @Test
    public void adRotationsSurviveAServerSwitchFromTwoToThreeNetworks() {
        // A two-network mode of an earlier run stored booleans under the rotation keys.
        PrefsProvider.getPreferences(app).edit()
                .putString("SettingBanner", "tripple").putBoolean("SettingBannerAds", true)
                .putBoolean("isSettingBackFull", true)
                .putString("SettingFull", "tripple").putBoolean("SettingFullAds1", false).commit();
        LEDSettingsActivity screen = open();
        // Pressing back finishes the screen and leaves both rotation keys holding the string "adx"
        // instead of booleans.
        screen.onBackPressed();

        assertTrue(screen.isFinishing());
        assertEquals("adx", screen.preferences.getString("SettingBannerAds", null));
        assertEquals("adx", screen.preferences.getString("SettingFullAds1", null));
    }

    @Test
    public void pickedKeyboardColourIsShownAfterTheDialogAndOnReopen() {
        LEDSettingsActivity screen = open();
        // Opens the color dialog, whose grid is then found inside it.
        screen.keyboardThemeRowLayout.performClick();
        GridView grid = screen.colorDialog.findViewById(R.id.themeGrid);
        ShadowLooper.idleMainLooper();
        // Position 2 is the third color. The dialog closes and the preview background is built
        // from that resource, both now and in a reopened screen.
        grid.performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();

        assertFalse(screen.colorDialog.isShowing());
        int theme3 = NetworkUtils.backgroundResources[2];
        assertEquals(theme3, shadowOf(screen.colorPreviewImageView.getBackground()).getCreatedFromResId());
        assertEquals(theme3, shadowOf(open().colorPreviewImageView.getBackground()).getCreatedFromResId());
    }
}
