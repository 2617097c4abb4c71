/*
 * Drives KeyboardService under Robolectric through the calls an Android host makes. createService
 * sets each app-wide singleton before Robolectric builds and creates the service. showInputView
 * binds an editor and shows the input view, and start lays that view out at 1000x800 so every Key
 * carries screen coordinates. Tests then press keys by dispatching touch events at key centres.
 * They read the outcome from Editor's text buffer, the suggestions strip, the drawn canvas or the
 * activity started.
 */
package keyboard.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.android.inputmethod.latin.nextword.NextWordEntry;
import com.android.inputmethod.latin.nextword.NextWordProvider;
import com.gardevex.neonkeyboard.coloringkeyboard.main.languageapp.LEDLanguageActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appinputmethod.views.MyLEDInputView;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appinputmethod.views.main.MyGardeVexView;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import config.AppConfig;
import keys.Key;
import managers.ColorPaletteManager;
import prediction.WeightedWord;
import sound.SoundManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyboardServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private KeyboardService service;
    private MyLEDInputView inputView;
    private Editor editor;

    /** The test's editor: a text buffer behind an InputConnection. */
    static class Editor extends BaseInputConnection {
        final SpannableStringBuilder text = new SpannableStringBuilder();

        Editor(View view) {
            // Passing true makes BaseInputConnection a full editor, so text committed into the
            // Editable from getEditable stays there. In the non-full mode it would be sent on as
            // key events and cleared, leaving nothing for the assertions to read.
            super(view, true);
        }

        @Override
        public Editable getEditable() {
            return text;
        }
    }

    /** What the application sets up before the keyboard starts, then the service as the host creates it. */
    public static KeyboardService createService(Application app) {
        AppConfig.instance = new AppConfig(app);
        AppConfig.instance.initialized = true;
        SoundManager.instance = new SoundManager(app);
        ThemeManager.instance = new ThemeManager(app);
        ThemeManager.instance.load();
        ColorPaletteManager.instance = new ColorPaletteManager(app);
        // create() runs the service's onCreate and get() returns the instance; the service is
        // never bound or started by intent.
        return Robolectric.buildService(KeyboardService.class).create().get();
    }

    /** The host starts input in the editor and shows the service's input view. */
    public static MyLEDInputView showInputView(KeyboardService service, InputConnection editor, EditorInfo info) {
        // Input starts through the InputMethod object from onCreateInputMethodInterface, before
        // any input view exists. The view is then created, attached with setInputView and started;
        // false tells onStartInputView this is a fresh start, not a restart.
        service.onCreateInputMethodInterface().startInput(editor, info);
        MyLEDInputView inputView = (MyLEDInputView) service.onCreateInputView();
        service.setInputView(inputView);
        service.onStartInputView(info, false);
        return inputView;
    }

    @Before
    public void setUp() {
        service = createService(app);
    }

    private EditorInfo start(int inputType) {
        EditorInfo info = new EditorInfo();
        info.inputType = inputType;
        editor = new Editor(new View(app));
        inputView = showInputView(service, editor, info);
        // An exact measure and layout give the keyboard view real sizes, without which Key x, y,
        // width and height would not match the points touch sends.
        inputView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        inputView.layout(0, 0, 1000, 800);
        return info;
    }

    /**
     * Searches only the layout currently on screen, so a code absent from it throws. For example,
     * tap('Q') finds a key only while shift is on, and tap('1') only after switching to symbols or
     * turning on the number row.
     */
    private Key key(int code) {
        for (Key k : inputView.keyboardView.getKeyboard().keys) {
            if (k.code == code) {
                return k;
            }
        }
        throw new AssertionError("no key " + (char) code + " on the keyboard on screen");
    }

    /**
     * Down time and event time are both the current uptime. A down and its up are therefore
     * simultaneous unless the main looper's clock is moved on between them, as dragFromGlobe and
     * the more-keys test do.
     */
    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        inputView.keyboardView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Holds the globe key until the language chooser opens, drags dx to the left and lets go. */
    private void dragFromGlobe(float dx) {
        Key globe = key(Key.CODE_LANGUAGE_SWITCH);
        float x = globe.x + globe.width / 2f, y = globe.y + globe.height / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Moving the looper clock on by 500 ms lets callbacks the view posted for a long press
        // run, so the chooser is open before the moves arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        touch(MotionEvent.ACTION_MOVE, x, y);
        touch(MotionEvent.ACTION_MOVE, x - dx, y);
        touch(MotionEvent.ACTION_UP, x - dx, y);
    }

    /** Touches the key with this code on the keyboard on screen. */
    private void tap(int code) {
        Key key = key(code);
        touch(MotionEvent.ACTION_DOWN, key.x + key.width / 2f, key.y + key.height / 2f);
        touch(MotionEvent.ACTION_UP, key.x + key.width / 2f, key.y + key.height / 2f);
    }

    @Test
    public void theLanguagesScreenPicksTheKeyboardLanguageAndTheGlobeKeySwitchesIt() throws Exception {
        // The system knows the input method as the manifest and res/xml/method.xml declare it.
        ResolveInfo declared = app.getPackageManager().queryIntentServices(new Intent(InputMethod.SERVICE_INTERFACE)
                .setPackage(app.getPackageName()), PackageManager.GET_META_DATA).get(0);
        // The only enabled input method is built from our own manifest declaration, so the
        // languages screen, expected to show two rows, finds our keyboard enabled.
        shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(
                Collections.singletonList(new InputMethodInfo(app, declared)));
        ColorPaletteManager.instance = new ColorPaletteManager(app);

        LEDLanguageActivity screen = Robolectric.buildActivity(LEDLanguageActivity.class).setup().get();
        assertEquals(2, screen.listView.getAdapter().getCount());
        // Picking row 1 before start means the keyboard reads the choice at start-up, which the
        // next assertion sees as en_GB.
        shadowOf(screen.listView).performItemClick(1);
        start(InputType.TYPE_CLASS_TEXT);
        MyGardeVexView keyboardView = inputView.keyboardView;
        assertEquals("en_GB", keyboardView.languages.get(keyboardView.selectedLanguageIndex).getLocale());

        // With two languages, a short tap on the globe key steps to the other one: en_GB becomes
        // en_US.
        tap(Key.CODE_LANGUAGE_SWITCH);
        assertEquals("en_US", keyboardView.languages.get(keyboardView.selectedLanguageIndex).getLocale());
        // Held, the globe key opens the chooser: one item along is the other language, the last
        // item opens the settings as a screen started from the keyboard.
        dragFromGlobe(30);
        assertEquals("en_GB", keyboardView.languages.get(keyboardView.selectedLanguageIndex).getLocale());
        // A new ColorPaletteManager reading en_GB shows the drag's choice was stored, not just
        // held in the view.
        assertEquals("en_GB", new ColorPaletteManager(app).getCurrentLanguage().getLocale());
        // A 100 px drag reaches past the single language item to the last item, which starts the
        // settings screen with ifFromKbd set.
        dragFromGlobe(100);
        assertTrue(shadowOf(app).getNextStartedActivity().getBooleanExtra("ifFromKbd", false));
    }

    @Test
    public void aSettingsChangeShowsAtTheKeyboardsNextStart() {
        start(InputType.TYPE_CLASS_TEXT);
        // The three rows are toggled while the keyboard is already up; they take effect only after
        // the second start and onWindowShown below.
        LEDSettingsActivity settings = Robolectric.buildActivity(LEDSettingsActivity.class).setup().get();
        settings.numberRowLayout.performClick();
        settings.removeSuggestRowLayout.performClick();
        settings.localFontRowLayout.performClick();

        start(InputType.TYPE_CLASS_TEXT);
        service.onWindowShown();
        // Typing '1' without switching to symbols works only because the number row is now on the
        // letter layout.
        tap('1');
        assertEquals("1", editor.text.toString());
        assertEquals(View.GONE, inputView.suggestionsStrip.getVisibility());
        // "Use local font" draws the letters in the fancy font (circled by default).
        Canvas canvas = new Canvas();
        inputView.keyboardView.draw(canvas);
        StringBuilder labels = new StringBuilder();
        // Robolectric's shadow canvas records text draw calls instead of pixels, so every drawn
        // label is joined and searched for one fancy-font glyph.
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            labels.append(shadowOf(canvas).getDrawnTextEvent(i).text);
        }
        assertTrue(labels.toString().contains("\u24e0"));
    }

    @Test
    public void aPressedKeyCommitsItsText() {
        start(InputType.TYPE_CLASS_TEXT);
        tap('q');
        assertEquals("q", editor.text.toString());
    }

    @Test
    public void shiftLastsOneLetterTwiceLocksAndSymbolsGoBackAfterSpace() {
        // Traced: one shift types 'Q' and then drops back to 'q'. Two shifts lock caps for
        // 'Q','Q', and a third releases it for 'q', which delete removes. Symbols give '1', and
        // space returns to letters for 'q', so the text is "QqQQ1 q".
        start(InputType.TYPE_CLASS_TEXT);
        tap(Key.CODE_SHIFT);
        tap('Q');
        tap('q');
        tap(Key.CODE_SHIFT);
        tap(Key.CODE_SHIFT);
        tap('Q');
        tap('Q');
        tap(Key.CODE_SHIFT);
        tap('q');
        tap(Key.CODE_DELETE);
        tap(Key.CODE_SWITCH_ALPHA_SYMBOL);
        tap('1');
        tap(' ');
        tap('q');
        assertEquals("QqQQ1 q", editor.text.toString());
    }

    @Test
    public void capsLockSurvivesARestartOfTheSameField() {
        EditorInfo info = start(InputType.TYPE_CLASS_TEXT);
        tap(Key.CODE_SHIFT);
        tap(Key.CODE_SHIFT);
        // restartInput plus onStartInputView with restarting true stands for the same field
        // starting again. Both tap('Q') calls would throw if the lock were lost, because only the
        // shifted layout has a 'Q' key.
        service.onCreateInputMethodInterface().restartInput(editor, info);
        service.onStartInputView(info, true);
        tap('Q');
        tap('Q');
        assertEquals("QQ", editor.text.toString());
    }

    @Test
    public void aHeldKeyOpensItsMoreKeysAndTheOneLiftedOnIsTyped() {
        start(InputType.TYPE_CLASS_TEXT);
        Key e = key('e');
        touch(MotionEvent.ACTION_DOWN, e.x + e.width / 2f, e.y + e.height / 2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The panel ("3,è,é,ê,ë", one key wide each) opens over the key; the finger slides to "è".
        touch(MotionEvent.ACTION_MOVE, 150, e.y - e.height / 2f);
        touch(MotionEvent.ACTION_UP, 150, e.y - e.height / 2f);
        assertEquals("è", editor.text.toString());
    }

    @Test
    public void nextWordsAreSuggestedAndPickedExceptInPasswords() {
        // The store for "en" maps "good" to "morning" and "night", each weighted 5. After "good ",
        // typing 'n' leaves a single suggestion in the strip, and clicking it finishes the word
        // with a trailing space.
        HashMap<String, NextWordEntry> words = new HashMap<>();
        words.put("good", new NextWordEntry("good", new ArrayList<>(Arrays.asList(
                new WeightedWord("morning", 5), new WeightedWord("night", 5)))));
        NextWordProvider store = new NextWordProvider(app, "en");
        store.saveAll(words);

        start(InputType.TYPE_CLASS_TEXT);
        editor.commitText("good ", 1);
        tap('n');
        assertEquals(1, inputView.suggestionsStrip.getChildCount());
        inputView.suggestionsStrip.getChildAt(0).performClick();
        assertEquals("good night ", editor.text.toString());

        // Same store and same typing, but the password variation must leave the strip with no
        // children.
        start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editor.commitText("good ", 1);
        tap('n');
        assertEquals(0, inputView.suggestionsStrip.getChildCount());
    }
}
