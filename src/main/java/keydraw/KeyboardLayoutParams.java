package keydraw;

import android.view.inputmethod.EditorInfo;

/**
 * What the keyboard view builds its layouts from: the editor, the language, and the options
 * number row (optionEnabled), language key (optionValue) and hint labels (optionExtra).
 */
public class KeyboardLayoutParams {
    public final EditorInfo editorInfo;
    public final Object subtype;
    public final boolean optionEnabled;
    public final boolean optionValue;
    public final boolean optionExtra;

    public KeyboardLayoutParams(EditorInfo editorInfo, Object subtype, boolean optionEnabled,
                                boolean optionValue, boolean optionExtra) {
        this.editorInfo = editorInfo;
        this.subtype = subtype;
        this.optionEnabled = optionEnabled;
        this.optionValue = optionValue;
        this.optionExtra = optionExtra;
    }
}
