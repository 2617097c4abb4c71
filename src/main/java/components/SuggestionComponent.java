package components;

import com.android.inputmethod.latin.y_2;

import config.AppConfig;
import keyboard.ime.KeyboardService;

/**
 * Keeps the suggestion strip empty where no words belong: password fields, fields that ask for
 * none, and when the strip is switched off.
 */
public class SuggestionComponent extends ServiceComponent {
    public y_2 current = y_2.EMPTY;

    public SuggestionComponent(KeyboardService service) {
        super(service);
    }

    @Override
    public y_2 getSuggestions() {
        return current;
    }

    @Override
    public boolean updateSuggestions(y_2 words, Runnable done) {
        EditorInfoComponent editor = EditorInfoComponent.of(service);
        boolean allowed = AppConfig.getInstance().candidateStripEnabled
                && (editor == null || editor.suggestionsAllowed());
        if (allowed) {
            current = words;
            return false;
        }
        current = y_2.EMPTY;
        done.run();
        return true;
    }
}
