package components;

import android.inputmethodservice.InputMethodService;
import android.view.inputmethod.EditorInfo;

import com.android.inputmethod.latin.SuggestedWords;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appinputmethod.views.MyLEDInputView;

import events.KeyboardEvent;
import keyboard.ime.KeyboardService;

/**
 * One part of the input method. KeyboardService hands every callback to each part in turn; a part
 * overrides the ones it acts on, the others do nothing.
 */
public abstract class ServiceComponent {
    public final KeyboardService service;

    public ServiceComponent(KeyboardService service) {
        this.service = service;
    }

    public void onCreate() {
    }

    public void onStartInput(EditorInfo editorInfo, boolean restarting) {
    }

    public void onStartInputView(EditorInfo editorInfo, boolean restarting) {
    }

    public void onFinishInputView(boolean finishingInput) {
    }

    public void onDestroy() {
    }

    public void onComputeInsets(InputMethodService.Insets outInsets) {
    }

    public void onSetInputView(MyLEDInputView inputView) {
    }

    /** The words this part wants shown, after it took over an update. */
    public SuggestedWords getSuggestions() {
        return null;
    }

    /** True when this part takes over the words; it then calls done once its own words are ready. */
    public boolean updateSuggestions(SuggestedWords words, Runnable done) {
        return false;
    }

    public void onPickSuggestion(SuggestedWords.SuggestedWordInfo wordInfo) {
    }

    public void onText(String text) {
    }

    /** A key went down. */
    public void onKeyInput(int code, int repeatCount, boolean isSinglePointer) {
    }

    /** A long press on a key without more keys; true when handled. */
    public boolean handleKeyCode(int code) {
        return false;
    }

    public void onKeyboardEvent(KeyboardEvent event) {
    }

    /** Settings or theme changed. */
    public void refresh() {
    }
}
