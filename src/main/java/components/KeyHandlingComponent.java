package components;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appinputmethod.views.main.MyGardeVexView;

import keyboard.ime.KeyboardService;
import keys.Key;

/**
 * Long presses on keys without more keys: the language key opens the language chooser, and in
 * e-mail fields the period key opens the e-mail domains.
 */
public class KeyHandlingComponent extends ServiceComponent {
    public KeyHandlingComponent(KeyboardService service) {
        super(service);
    }

    @Override
    public boolean handleKeyCode(int code) {
        if (service.keyboard == null || service.keyboard.inputView == null) {
            return false;
        }
        MyGardeVexView keyboardView = service.keyboard.inputView.keyboardView;
        if (code == Key.CODE_LANGUAGE_SWITCH && !keyboardView.languages.isEmpty()) {
            keyboardView.languagePopup.show(keyboardView.selectedLanguageIndex);
            return true;
        }
        EditorInfoComponent editor = EditorInfoComponent.of(service);
        if (code == '.' && editor != null && editor.isEmailField()) {
            Key key = service.keyboard.findKey(code);
            if (key != null) {
                keyboardView.emailPopup.show(key);
                return true;
            }
        }
        return false;
    }
}
