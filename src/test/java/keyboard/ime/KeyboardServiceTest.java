package keyboard.ime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;

import com.android.inputmethod.latin.nextword.NextWordEntry;
import com.android.inputmethod.latin.nextword.NextWordProvider;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appinputmethod.views.MyLEDInputView;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appinputmethod.views.main.MyGardeVexView;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;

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
            super(view, true);
        }

        @Override
        public Editable getEditable() {
            return text;
        }
    }

    @Before
    public void setUp() {
        // What the application sets up before the keyboard starts.
        AppConfig.instance = new AppConfig(app);
        AppConfig.instance.initialized = true;
        SoundManager.instance = new SoundManager(app);
        ThemeManager.instance = new ThemeManager(app);
        ColorPaletteManager.instance = new ColorPaletteManager(app);
        service = Robolectric.buildService(KeyboardService.class).create().get();
    }

    private EditorInfo start(int inputType) {
        EditorInfo info = new EditorInfo();
        info.inputType = inputType;
        editor = new Editor(new View(app));
        service.onCreateInputMethodInterface().startInput(editor, info);
        inputView = (MyLEDInputView) service.onCreateInputView();
        service.setInputView(inputView);
        service.onStartInputView(info, false);
        inputView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        inputView.layout(0, 0, 1000, 800);
        return info;
    }

    private Key key(int code) {
        for (Key k : inputView.keyboardView.getKeyboard().keys) {
            if (k.code == code) {
                return k;
            }
        }
        throw new AssertionError("no key " + (char) code + " on the keyboard on screen");
    }

    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        inputView.keyboardView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** Touches the key with this code on the keyboard on screen. */
    private void tap(int code) {
        Key key = key(code);
        touch(MotionEvent.ACTION_DOWN, key.x + key.width / 2f, key.y + key.height / 2f);
        touch(MotionEvent.ACTION_UP, key.x + key.width / 2f, key.y + key.height / 2f);
    }

    @Test
    public void aPressedKeyCommitsItsText() {
        start(InputType.TYPE_CLASS_TEXT);
        tap('q');
        assertEquals("q", editor.text.toString());
    }

    @Test
    public void shiftLastsOneLetterTwiceLocksAndSymbolsGoBackAfterSpace() {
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

        start(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editor.commitText("good ", 1);
        tap('n');
        assertEquals(0, inputView.suggestionsStrip.getChildCount());
    }
}
