package engine;

import keyboard.ime.KeyboardService;
import keyboard.ime.KeyboardSuggestionProvider;

/**
 * The keyboard engine as the app's screens reach it: its next-word suggestions can be reloaded
 * after the app has filled the next-word store.
 */
public class KeyboardEngine {
    public static final KeyboardEngine instance = new KeyboardEngine();
    public final Suggestions suggestions = new Suggestions();

    public static class Suggestions {
        /** A running keyboard gets a new suggestion provider over the store. */
        public void reload() {
            KeyboardService service = KeyboardService.instance;
            if (service != null) {
                service.suggestionProvider = new KeyboardSuggestionProvider(service);
            }
        }
    }
}
