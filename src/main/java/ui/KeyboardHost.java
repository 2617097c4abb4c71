package ui;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.android.inputmethod.latin.SuggestedWords;

/**
 * What the input method asks of its keyboard: the input view, the keyboard that fits an editor,
 * the keyboard change after a key (shift, symbols) and the words of the suggestion strip.
 */
public interface KeyboardHost {
    View onCreateInputView();

    void onStartInputView(EditorInfo editorInfo);

    void onFinishInputView();

    /** After a key was typed (0 for text). */
    void onCodeInput(int code);

    void setSuggestions(SuggestedWords words);
}
