package components;

import com.android.inputmethod.latin.SuggestedWords;

import config.AppConfig;
import keyboard.ime.KeyboardService;

/**
 * Keeps the suggestion strip empty where no words belong: password fields, fields that ask for
 * none, and when the strip is switched off.
 */
public class SuggestionComponent extends ServiceComponent {
    public SuggestedWords current = SuggestedWords.EMPTY;

    public SuggestionComponent(KeyboardService service) {
        super(service);
    }

    @Override
    public SuggestedWords getSuggestions() {
        return current;
    }

    @Override
    public boolean updateSuggestions(SuggestedWords words, Runnable done) {
        EditorInfoComponent editor = EditorInfoComponent.of(service);
        boolean allowed = AppConfig.getInstance().candidateStripEnabled
                && (editor == null || editor.suggestionsAllowed());
        if (allowed) {
            current = words;
            return false;
        }
        current = SuggestedWords.EMPTY;
        done.run();
        return true;
    }
}
