/*
 * A keyboard-service component that keeps the EditorInfo of each field as its input view starts
 * and answers questions about that field; of finds it in the service's component list by type.
 * Both checks first reduce inputType to its class and variation bits, so flags such as multi-line
 * or auto-correct don't change the match.
 */
package components;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import keyboard.ime.KeyboardService;

/**
 * Knows what kind of field is being edited: e-mail addresses get the domain popup, passwords and
 * fields that ask for none get no suggestions.
 */
public class EditorInfoComponent extends ServiceComponent {
    public EditorInfo editorInfo;

    public EditorInfoComponent(KeyboardService service) {
        super(service);
    }

    /** The service's instance. */
    public static EditorInfoComponent of(KeyboardService service) {
        // The first component of this type wins; null when the service has none.
        for (ServiceComponent component : service.components) {
            if (component instanceof EditorInfoComponent) {
                return (EditorInfoComponent) component;
            }
        }
        return null;
    }

    @Override
    public void onStartInputView(EditorInfo editorInfo, boolean restarting) {
        this.editorInfo = editorInfo;
    }

    private int variation() {
        // Example: an e-mail field with the auto-correct flag keeps only TYPE_CLASS_TEXT |
        // TYPE_TEXT_VARIATION_EMAIL_ADDRESS after masking. With no field seen yet, the result is
        // 0, which matches neither check.
        return editorInfo == null ? 0 : editorInfo.inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
    }

    public boolean isEmailField() {
        int v = variation();
        return v == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                || v == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
    }

    public boolean suggestionsAllowed() {
        // Before any input view has started, suggestions stay on.
        if (editorInfo == null) {
            return true;
        }
        int v = variation();
        boolean password = v == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                || v == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                || v == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                || v == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The no-suggestions flag lies outside the masked bits, so it is tested on the raw
        // inputType.
        return !password && (editorInfo.inputType & InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) == 0;
    }
}
