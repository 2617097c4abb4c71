/*
 * Connects the input service to the keyboard view. onCreateInputView inflates the view and
 * registers the service and this object as its listeners; onStartInputView reloads languages,
 * settings and layout for each editor; onCodeInput sends shift, mode and language keys to the
 * ShiftStateHandler. The handler answers through the show methods, which only change the keyboard
 * element id on the view, and through requestShiftUpdate, which reads the caps mode from the
 * current editor. Methods that touch the view first check for a null inputView.
 */
package keyboard.ime;

import android.content.ComponentName;
import android.content.Intent;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.android.inputmethod.latin.SuggestedWords;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appinputmethod.views.MyLEDInputView;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appinputmethod.views.main.MyGardeVexView;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.applanguages.MyLEDLanguage;

import java.util.ArrayList;
import java.util.List;

import config.AppConfig;
import keydraw.KeyboardLayoutParams;
import keys.Key;
import keys.Keyboard;
import managers.ColorPaletteManager;
import popups.EmailPopup;
import popups.LanguagePopup;
import ui.KeyboardHost;

/**
 * The keyboard side of the input method: makes the input view, loads the keyboard that fits each
 * editor and switches between letters, shift, caps lock and symbols as keys are typed.
 */
public class KeyboardViewController implements KeyboardHost, ShiftStateHandler.ShiftStateCallback,
        LanguagePopup.Listener, EmailPopup.Listener {
    public static final String SETTINGS_ACTIVITY =
            "com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity";

    public final KeyboardService service;
    public final ShiftStateHandler state = new ShiftStateHandler(this);
    public MyLEDInputView inputView;
    /** A hide animation is running. */
    public boolean animating;
    /**
     * This is a copy of the palette manager's language list, refilled on each onStartInputView;
     * positions in it are matched against the manager's current index.
     */
    public final List<MyLEDLanguage> languages = new ArrayList<>();

    public KeyboardViewController(KeyboardService service) {
        this.service = service;
    }

    /** The input view, which shows, hides and refreshes itself; null until it is made. */
    public MyLEDInputView getViewHelper() {
        return inputView;
    }

    @Override
    public View onCreateInputView() {
        inputView = (MyLEDInputView) LayoutInflater.from(service).inflate(R.layout.input_view, null);
        inputView.controller = this;
        MyGardeVexView keyboardView = inputView.keyboardView;
        // The service receives key actions, while this controller receives language and
        // email-extension picks from the view's popups.
        keyboardView.setKeyboardActionListener(service);
        keyboardView.setLanguageListener(this);
        keyboardView.setEmailExtensionListener(this);
        inputView.refresh();
        return inputView;
    }

    @Override
    public void onStartInputView(EditorInfo editorInfo) {
        if (inputView == null) {
            return;
        }
        MyGardeVexView keyboardView = inputView.keyboardView;
        ColorPaletteManager languageManager = ColorPaletteManager.getInstance();
        languages.clear();
        languages.addAll(languageManager.languages);
        MyLEDLanguage language = languageManager.getCurrentLanguage();
        // With no languages, the view's language list is left as it was. indexOf gives −1 for a
        // current language missing from the list, and Math.max turns that into 0.
        if (!languages.isEmpty()) {
            keyboardView.setLanguages(languages, Math.max(0, languages.indexOf(language)));
        }
        // Settings are read again on each start, so a change to the number row shows on the next
        // editor.
        AppConfig.getInstance().readKeyboardSettings();
        boolean numberRow = AppConfig.getInstance().extraRowEnabled;
        // The digit hints are left out when the number row shows the digits.
        keyboardView.setKeyboardLayoutParams(new KeyboardLayoutParams(editorInfo, language, numberRow,
                !languages.isEmpty(), !numberRow));
        // Caps lock is cleared and the letters are shown again for every new editor.
        state.lockState.setLocked(false);
        state.setAlphabetKeyboard(autoCapsFlags(), -1);
    }

    @Override
    public void onFinishInputView() {
        if (inputView == null) {
            return;
        }
        MyGardeVexView keyboardView = inputView.keyboardView;
        keyboardView.dismissMoreKeysPanel();
        keyboardView.languagePopup.dismiss();
        keyboardView.emailPopup.dismiss();
    }

    @Override
    public void onCodeInput(int code) {
        switch (code) {
            case Key.CODE_SHIFT:
                state.onShiftKey();
                break;
            case Key.CODE_SWITCH_ALPHA_SYMBOL:
                state.onModeSwitchKey(autoCapsFlags());
                break;
            case Key.CODE_LANGUAGE_SWITCH:
                // With one language or none the key does nothing; otherwise it moves to the next
                // language and wraps round, so index 2 of 3 goes to 0.
                if (languages.size() > 1) {
                    ColorPaletteManager languageManager = ColorPaletteManager.getInstance();
                    onLanguageSelected(languages.get((languageManager.currentIndex + 1) % languages.size()));
                }
                break;
            default:
                // Other codes go to the handler together with the caps mode at the cursor, so
                // shifting can follow the text.
                state.onCodeInput(code, autoCapsFlags());
        }
    }

    @Override
    public void setSuggestions(SuggestedWords words) {
        if (inputView != null) {
            inputView.setSuggestions(words);
        }
    }

    /** The caps mode at the cursor, for editors that ask for capitals; 0 otherwise. */
    public int autoCapsFlags() {
        EditorInfo info = service.getCurrentInputEditorInfo();
        InputConnection ic = service.getCurrentInputConnection();
        int capFlags = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_CAP_WORDS
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
        // A missing editor or connection, or an input type without any of the three caps flags,
        // gives 0 without asking the connection.
        if (info == null || ic == null || (info.inputType & capFlags) == 0) {
            return 0;
        }
        return ic.getCursorCapsMode(info.inputType);
    }

    /** The key of the keyboard on screen with this code, or null. */
    public Key findKey(int code) {
        Keyboard keyboard = inputView == null ? null : inputView.keyboardView.getKeyboard();
        if (keyboard != null) {
            // This is a linear search that returns the first key whose code matches.
            for (Key key : keyboard.keys) {
                if (key.code == code) {
                    return key;
                }
            }
        }
        return null;
    }

    private void showKeyboard(int elementId) {
        if (inputView != null) {
            inputView.keyboardView.setKeyboardElementId(elementId);
        }
    }

    @Override
    public void showAlphabetKeyboard() {
        showKeyboard(Keyboard.Id.ALPHABET);
    }

    @Override
    public void showAlphabetShiftedKeyboard(boolean automatic) {
        showKeyboard(automatic ? Keyboard.Id.ALPHABET_AUTOMATIC_SHIFTED : Keyboard.Id.ALPHABET_MANUAL_SHIFTED);
    }

    @Override
    public void showAlphabetShiftLockedKeyboard() {
        showKeyboard(Keyboard.Id.ALPHABET_SHIFT_LOCKED);
    }

    @Override
    public void showSymbolsKeyboard() {
        showKeyboard(Keyboard.Id.SYMBOLS);
    }

    @Override
    public void showSymbolsShiftedKeyboard() {
        showKeyboard(Keyboard.Id.SYMBOLS_SHIFTED);
    }

    @Override
    public void requestShiftUpdate(int autoCapsFlags, int recapitalizeMode) {
        // The flags passed in are not used; the caps mode is read fresh from the current editor
        // and cursor.
        state.onUpdateShiftState(autoCapsFlags());
    }

    @Override
    public void onCapsLockChanged() {
        // A caps-lock change from the handler maps to the shift-locked keyboard, and a shift
        // change maps to the manually shifted one.
        showAlphabetShiftLockedKeyboard();
    }

    @Override
    public void onShiftChanged() {
        showAlphabetShiftedKeyboard(false);
    }

    @Override
    public void onSymbolsChanged() {
        showSymbolsKeyboard();
    }

    @Override
    public void onLanguageSelected(MyLEDLanguage language) {
        // Only languages in the current list are applied. After the index is stored, the view
        // restarts on the same editor so the new language's layout loads.
        int index = languages.indexOf(language);
        if (index >= 0) {
            ColorPaletteManager.getInstance().setCurrentLanguage(index);
            onStartInputView(service.getCurrentInputEditorInfo());
        }
    }

    @Override
    public void onShowSettings() {
        // The settings screen is named by its class string and started with
        // FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from a service
        // context. The extra marks the launch as coming from the keyboard.
        Intent intent = new Intent().setComponent(new ComponentName(service, SETTINGS_ACTIVITY));
        intent.putExtra("ifFromKbd", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);
    }

    @Override
    public void onEmailExtensionSelected(String extension) {
        // The picked extension is typed through the service like any other text.
        service.onTextInput(extension);
    }
}
