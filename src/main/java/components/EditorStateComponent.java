package components;

import android.view.inputmethod.EditorInfo;

import keyboard.ime.KeyboardService;
import keyboard.ime.ShiftStateHandler;
import keyboardstate.KeyboardState;

/**
 * Keeps the keyboard's shift and caps-lock state when the same field restarts its input, as
 * editors do after changing their text, instead of starting over unshifted.
 */
public class EditorStateComponent extends ServiceComponent {
    public EditorStateComponent(KeyboardService service) {
        super(service);
    }

    @Override
    public void onStartInput(EditorInfo editorInfo, boolean restarting) {
        if (!restarting || service.keyboard == null) {
            return;
        }
        ShiftStateHandler state = service.keyboard.state;
        ShiftStateHandler.ShiftFlags flags = state.flags;
        flags.valid = true;
        flags.locked = state.alphabetMode ? state.lockState.isLocked() : state.previousLocked;
        flags.shiftMode = state.alphabetMode ? state.shiftMode : KeyboardState.UNSHIFT;
        // The keyboard reload that follows restores from the flags once.
        ShiftStateHandler.skipNext = true;
    }
}
