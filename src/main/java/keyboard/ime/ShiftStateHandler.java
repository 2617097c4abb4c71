/*
 * Tracks caps-lock, shift and symbol states on top of KeyboardState and can restore them from a
 * ShiftFlags snapshot. setAlphabetKeyboard() normally resets to the plain alphabet layout. While
 * the static skipNext flag is set, it hands the call to updateShiftState() instead, which applies
 * the state the flags request and reports it through ShiftStateCallback.
 */
package keyboard.ime;

import keyboardstate.KeyboardState;

public class ShiftStateHandler extends KeyboardState {
    /**
     * Static, so every handler shares it. updateShiftState() sets it when flags.valid is false,
     * and setAlphabetKeyboard() clears it after taking the skip path.
     */
    public static boolean skipNext = false;

    public boolean capsLockOn;
    public boolean shiftOn;
    public boolean symbolsOn;
    public final ShiftFlags flags = new ShiftFlags();




    /**
     * Called before each branch sets its own flag, so at most one of capsLockOn, shiftOn and
     * symbolsOn is true afterwards.
     */
    public void clearStates() {
        alphabetMode = false;
        capsLockOn = false;
        shiftOn = false;
        symbolsOn = false;
    }

    @Override
    public void setAlphabetKeyboard(int mode, int state) {
        if (skipNext) {
            updateShiftState(mode, state);
            skipNext = false;
            return;
        }
        clearStates();
        actions.showAlphabetKeyboard();
        alphabetMode = true;
        symbolMode = false;
        pendingMode = -1;
        modeCounter = 0;
        actions.requestShiftUpdate(mode, state);
    }

    public void updateShiftState(int mode, int state) {
        // Example: with valid false and no request flag set, skipNext becomes true and a shiftMode
        // of 1 selects setSymbolsShifted(). With valid true, skipNext is cleared first, so the
        // setAlphabetKeyboard() call below takes the reset path and does not call back here.
        boolean valid = flags.valid;
        if (!valid) {
            skipNext = true;
        } else {
            skipNext = false;
        }
        if (flags.capsLockRequested) {
            lockCapsLock();
        } else if (flags.shiftRequested) {
            clearStates();
            shiftOn = true;
            pendingMode = -1;
            previousLocked = lockState.isLocked();
            lockState.setLocked(false);
            ((ShiftStateCallback) actions).onShiftChanged();
        } else if (flags.symbolsRequested) {
            clearStates();
            symbolsOn = true;
            pendingMode = -1;
            previousLocked = lockState.isLocked();
            lockState.setLocked(false);
            ((ShiftStateCallback) actions).onSymbolsChanged();
        } else {
            previousLocked = flags.locked;
            if (valid) {
                setAlphabetKeyboard(mode, state);
                setLockedMode(flags.locked);
                if (!flags.locked) {
                    setShiftMode(flags.shiftMode);
                }
            } else if (flags.shiftMode == 1) {
                setSymbolsShifted();
            } else {
                setSymbols();
            }
        }
    }

    public void lockCapsLock() {
        clearStates();
        capsLockOn = true;
        pendingMode = -1;
        // Like the shift and symbols branches, the current lock state is saved to previousLocked
        // and then unlocked before the callback fires.
        previousLocked = lockState.isLocked();
        lockState.setLocked(false);
        ((ShiftStateCallback) actions).onCapsLockChanged();
    }

    public ShiftStateCallback listener;

    public ShiftStateHandler(ShiftStateCallback callback) {
        super(callback);
        listener = callback;
    }

    public interface ShiftStateCallback extends KeyboardState.Actions {
        void onCapsLockChanged();

        void onShiftChanged();

        void onSymbolsChanged();
    }

    public static class ShiftFlags extends KeyboardState.SavedState {
        public boolean capsLockRequested;
        public boolean shiftRequested;
        public boolean symbolsRequested;
    }
}
