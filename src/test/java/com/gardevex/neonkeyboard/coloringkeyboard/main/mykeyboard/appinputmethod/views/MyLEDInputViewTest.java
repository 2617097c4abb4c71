/*
 * Tests the top bar of the keyboard's input view, which a real KeyboardService builds and shows in
 * a test input connection. Direct buttons and the two menu panels must start their screens from
 * the application context with the expected extras, and those screens must open and stay up.
 * Further tests cover the fancy-font list stored in preferences, the bar hiding behind
 * suggestions, and the voice fallback dialog.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appinputmethod.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.android.inputmethod.latin.SuggestedWords;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.insidekbapp.LEDDownloadDeleteActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appboost.LEDBatteryBoostActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appboost.LEDCpuCoolActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appboost.LEDRamBoostActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appgo.LEDInstalledThemeDescription;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.LEDEmojiOnlineActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.prefs.PreferenceUtils;
import font.FontManager;
import keyboard.ime.KeyboardService;
import keyboard.ime.KeyboardServiceTest;
import storage.StoragePaths;

/** The keyboard's top bar, driven through the input view the service makes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyLEDInputViewTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private KeyboardService service;
    private MyLEDInputView inputView;

    @Before
    public void startTheKeyboard() {
        // A process the keyboard started: no splash has loaded the state the DIY editor reads.
        OnlineDataState.instance = null;
        // Static singletons the view reads (font manager, storage paths) are set up before the
        // input view is shown; constructing StoragePaths is needed only for what it does as it is
        // built.
        service = KeyboardServiceTest.createService(app);
        FontManager.instance = new FontManager(app);
        new StoragePaths(app);
        inputView = KeyboardServiceTest.showInputView(service, new BaseInputConnection(new View(app), true), new EditorInfo());
    }

    /**
     * Activities are started from the keyboard service, so the next started intent is read from
     * the application's shadow; it is null when the tap started nothing.
     */
    private Intent tap(int button) {
        inputView.findViewById(button).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent pick(int row) {
        // Position and id are both the row index, as an AdapterView click would pass them.
        inputView.topPanel.performItemClick(null, row, row);
        return shadowOf(app).getNextStartedActivity();
    }

    private void layOut() {
        // An exact 1000 by 800 measure and layout makes the list create its row views, which
        // getChildAt needs.
        inputView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        inputView.layout(0, 0, 1000, 800);
    }

    /** Opens the screen as the system would and checks it stays up. */
    private void opens(Intent intent) throws Exception {
        // Builds the activity class the intent names, with that intent, drives it through setup,
        // and uses the class name as the failure message so a screen that finishes itself is
        // identified.
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(intent.getComponent().getClassName(), screen.isFinishing());
    }

    @Test
    public void eachButtonAndMenuRowStartsItsScreenFromTheKeyboardAndTheScreenOpens() throws Exception {
        // A theme without top images: every button shows its name.
        assertEquals("Battery", ((TextView) inputView.findViewById(R.id.top_battery)).getText().toString());
        List<Intent> started = new ArrayList<>();
        // direct and buttons are parallel arrays: tapping buttons[i] must start direct[i].
        Class<?>[] direct = {LEDBatteryBoostActivity.class, LEDRamBoostActivity.class, LEDCpuCoolActivity.class, LEDEmojiOnlineActivity.class};
        int[] buttons = {R.id.top_battery, R.id.top_boost, R.id.top_cool, R.id.top_emoji};
        for (int i = 0; i < buttons.length; i++) {
            Intent intent = tap(buttons[i]);
            assertEquals(direct[i].getName(), intent.getComponent().getClassName());
            started.add(intent);
        }
        for (int menu : new int[]{R.id.top_menu, R.id.top_menu_right}) {
            Class<?>[] screens = menu == R.id.top_menu ? MyLEDInputView.MENU_SCREENS : MyLEDInputView.MENU_RIGHT_SCREENS;
            // A menu button starts nothing itself; it fills and shows the shared topPanel list.
            assertNull(tap(menu));
            // Without an APK theme, the right menu has no row for its sheet.
            assertEquals(menu == R.id.top_menu ? screens.length : screens.length - 1, inputView.topPanel.getAdapter().getCount());
            // Row 0 of the right menu opens the fancy-font list instead of a screen (see the
            // fancy-font test), so screen rows there start at 1.
            for (int row = menu == R.id.top_menu ? 0 : 1; row < inputView.topPanel.getAdapter().getCount(); row++) {
                Intent intent = pick(row);
                assertEquals(screens[row].getName(), intent.getComponent().getClassName());
                assertTrue(intent.getBooleanExtra("ifFromKbd", false));
                assertEquals("kb", intent.getStringExtra("from"));
                if (screens[row] == LEDDiyActivity.class) {
                    // The default true means this only passes if the DIY intent carries the extra
                    // explicitly set to false.
                    assertFalse(intent.getBooleanExtra("thmeEdit", true));
                }
                started.add(intent);
            }
            // Picking a row hides the panel again.
            assertEquals(View.GONE, inputView.topPanel.getVisibility());
        }
        for (Intent intent : started) {
            // Starting an activity from a non-activity context such as a service needs
            // FLAG_ACTIVITY_NEW_TASK.
            assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            opens(intent);
        }
    }

    @Test
    public void anApkThemeWhoseAppIsGoneGetsItsSheetInTheRightMenu() throws Exception {
        // An "apk" theme whose package is not installed, made the current theme so the right menu
        // adds its extra row.
        LEDInstalledThemeDescription theme = new LEDInstalledThemeDescription(null, "Gone", "", "com.example.gone.theme", "apk", 7, 1, null);
        ThemeManager.getInstance().currentTheme = theme;
        tap(R.id.top_menu_right);
        // That row is the last entry of MENU_RIGHT_SCREENS.
        Intent intent = pick(MyLEDInputView.MENU_RIGHT_SCREENS.length - 1);
        assertEquals(LEDDownloadDeleteActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(theme, intent.getSerializableExtra("itd"));
        opens(intent);
        // The download/delete screen must open and show a dialog for the missing theme.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFancyFontPickedInTheKeyboardIsStoredForTheKeys() {
        // One fancy font named "Wide" stored under hm_fancy as JSON.
        PreferenceUtils.putString(app, "hm_fancy", "{\"Wide\":{\"97\":\"\\uff41\"}}");
        tap(R.id.top_menu_right);
        pick(0);
        // The list holds two rows; the one at index 1 is "Wide", the one clicked below.
        assertEquals(2, inputView.topPanel.getAdapter().getCount());
        layOut();
        inputView.topPanel.getChildAt(1).findViewById(R.id.someid_etc2).performClick();
        assertEquals("Wide", PreferenceUtils.getString(app, "FancyKey", ""));
        // Picking a font stores its name under FancyKey and sets the defaultFont flag.
        assertTrue(PreferenceUtils.getBoolean(app, app.getString(R.string.defaultFont), false));
        // Each row has its height, and the picked one is marked.
        layOut();
        // The colors are in row order: only row 1, the picked font, carries the selected color.
        int[] colors = {R.color.fancy_fonte_notselect, R.color.fancy_select_selected};
        for (int i = 0; i < 2; i++) {
            View row = inputView.topPanel.getChildAt(i);
            // 48 dp converted to pixels with the display density, rounded.
            assertEquals(Math.round(48 * app.getResources().getDisplayMetrics().density), row.getHeight());
            assertEquals(app.getColor(colors[i]), ((ColorDrawable) row.findViewById(R.id.someid_etc2).getBackground()).getColor());
        }
        // Another tap on the bar closes the list.
        tap(R.id.top_menu_right);
        assertEquals(View.GONE, inputView.topPanel.getVisibility());
    }

    @Test
    public void wordsInTheStripCoverTheBarUntilTheStripEmpties() {
        service.setSuggestedWords(new SuggestedWords(Collections.singletonList(new SuggestedWords.SuggestedWordInfo("night", 5)), "n"));
        // While the strip holds a suggestion the bar is INVISIBLE, and it comes back once the
        // strip is neutral again.
        assertEquals(View.INVISIBLE, inputView.topBar.getVisibility());
        service.setNeutralSuggestionStrip();
        assertEquals(View.VISIBLE, inputView.topBar.getVisibility());
    }

    @Test
    public void voiceWithoutAVoiceInputOffersTheGoogleApp() {
        tap(R.id.top_voice);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With no voice input present a dialog is shown; its positive button leads to the store
        // page of the Google app.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the click's work finish before the started intent and the
        // dialog state are checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.google.android.googlequicksearchbox", store.getDataString());
        assertFalse(dialog.isShowing());
    }
}
