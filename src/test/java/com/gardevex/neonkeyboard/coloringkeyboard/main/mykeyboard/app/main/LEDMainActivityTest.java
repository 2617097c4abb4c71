/*
 * Robolectric tests of the main screen: shortcut and drawer navigation, the poster carousel built
 * from server JSON or from defaults, the exit dialog on back, seeding of the next-word store,
 * rewriting of stored ad-rotation values, and the applying-theme dialog. Each test builds the
 * activity through start, after setUp has put a fresh AppConfig into the static slot. tearDown
 * empties that slot again so no config carries over between tests.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.introapp.RemoveAdsActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.android.inputmethod.latin.nextword.NextWordProvider;

import java.time.Duration;

import config.AppConfig;
import posters.PosterAdapter;
import prefs.PrefsProvider;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LEDMainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Must run before any activity is built, because start() runs onCreate right away and
        // tearDown sets this back to null afterwards.
        AppConfig.instance = new AppConfig(app);
    }

    @After
    public void tearDown() {
        AppConfig.instance = null;
    }

    private LEDMainActivity start(Intent intent) {
        // Only create() is driven, so onCreate has run but the activity is never started, resumed
        // or made visible.
        return Robolectric.buildActivity(LEDMainActivity.class, intent).create().get();
    }

    @Test
    public void shortcutsAndDrawerOpenTheirScreens() {
        LEDMainActivity main = start(new Intent(app, LEDMainActivity.class));
        main.seventhToolIcon.performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(LEDSettingsActivity.class.getName(), settings.getComponent().getClassName());
        // The default passed here is true, so the assertion only holds if the extra is present and
        // explicitly false.
        assertFalse(settings.getBooleanExtra("ifFromKbd", true));

        // Calls the drawer's selection callback directly with the remove_ads menu item rather than
        // opening the drawer and tapping it.
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.remove_ads));
        assertEquals(RemoveAdsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverPostersFollowTheAppsOwnBanner() {
        LEDMainActivity main = start(new Intent(app, LEDMainActivity.class));
        main.posters.clear();
        // The inner task gets the JSON body and the base URL directly, so no network is involved;
        // both phases are then called on the test thread in order, bypassing any executor.
        LEDMainActivity.PosterLoadTask task = main.new PosterLoadTask(
                "{\"poster_list\":[{\"app_name\":\"A\",\"pkg_name\":\"a.pkg\",\"img_path\":\"img/a.png\"},"
                        + "{\"app_name\":\"B\",\"pkg_name\":\"b.pkg\",\"img_path\":\"img/b.png\"}]}",
                "http://127.0.0.1:8765/Datatmp/");
        task.doInBackground(new Object[0]);
        task.onPostExecute(null);
        // Two server entries plus the app's own banner in front make 3, which is why index 0
        // carries this app's package name.
        assertEquals(3, ((PosterAdapter) main.posterPager.getRealAdapter()).getCount());
        assertEquals(app.getPackageName(), main.posters.get(0).pkgName);
        assertEquals("http://127.0.0.1:8765/Datatmp/img/a.png", main.posters.get(1).imagePath);

        // Offline or on a server error: four copies of the app's own banner.
        main.posters.clear();
        main.loadDefaultPoster();
        assertEquals(4, main.posterPager.getRealAdapter().getCount());
    }

        @Test
    public void backOffersTheExitDialogAgainAfterNo() {
        LEDMainActivity main = start(new Intent(app, LEDMainActivity.class));
        // Two rounds check that answering No leaves the activity able to show the exit dialog
        // again on the next back press.
        for (int round = 0; round < 2; round++) {
            main.onBackPressed();
            CFAlertDialog exit = (CFAlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(exit.isShowing());
            exit.buttons.get(1).performClick(); // "No"
            assertFalse(exit.isShowing());
        }
        // After two No answers the activity must still be running.
        assertFalse(main.isFinishing());
    }

    @Test
    public void seedsTheNextWordStoreFromTheBundledList() throws Exception {
        LEDMainActivity main = start(new Intent(app, LEDMainActivity.class));
        // Seeding happens off the main thread, so this polls for the done flag for up to 10 s,
        // draining the main looper and sleeping 50 ms per pass.
        long end = System.currentTimeMillis() + 10000;
        while (!main.prefs.getBoolean("next_words_load", false) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(main.prefs.getBoolean("next_words_load", false));
        // The seeded store must return "morning" as the first next word after "good".
        assertEquals("morning", new NextWordProvider(app, "en").getNextWords("good").nextWords.get(0).word);
        // A line whose word is the sentence marker is skipped.
        assertEquals(null, new NextWordProvider(app, "en").getNextWords("-s-"));
    }

    @Test
    public void adRotationsSurviveAServerSwitchFromTwoToThreeNetworks() {
        // A two-network mode of an earlier run stored booleans under the rotation keys.
        PrefsProvider.getPreferences(app).edit()
                .putString("BackNative", "tripple").putBoolean("backtest", true)
                .putString("isThemeSetStartNative", "tripple").putBoolean("isThemesetupNativeAds", false)
                .putString("isThemeSetStart", "tripple").putBoolean("isThemesetupAds1", true).commit();
        // The show_loading extra makes the activity open its loading dialog; idling 5 s of looper
        // time makes the close button usable before it is clicked.
        LEDMainActivity main = start(new Intent(app, LEDMainActivity.class).putExtra("show_loading", true));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        main.loadingDialog.closeButton.performClick();

        assertFalse(main.loadingDialog.isShowing());
        // getString on a key that still held a boolean would throw ClassCastException, so these
        // checks also prove the old booleans were replaced by the string "adx".
        assertEquals("adx", main.prefs.getString("backtest", null));
        assertEquals("adx", main.prefs.getString("isThemesetupNativeAds", null));
        assertEquals("adx", main.prefs.getString("isThemesetupAds1", null));
    }

    @Test
    public void applyingThemeDialogEndsWithItsCloseButton() {
        Intent intent = new Intent(app, LEDMainActivity.class).putExtra("show_loading", true);
        LEDMainActivity main = start(intent);
        assertTrue(main.loadingDialog.isShowing());
        // The activity removes the extra once it has shown the dialog.
        assertFalse(main.getIntent().hasExtra("show_loading"));
        assertEquals(View.GONE, main.loadingDialog.closeButton.getVisibility());

        // Five seconds of main-looper time is enough for the close button to go from GONE to
        // VISIBLE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, main.loadingDialog.closeButton.getVisibility());
        main.loadingDialog.closeButton.performClick();
        assertFalse(main.loadingDialog.isShowing());
    }
}
