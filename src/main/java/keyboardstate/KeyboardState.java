package keyboardstate;

/**
 * Which keyboard shows: letters (unshifted, shifted by hand, shifted by auto-caps, caps lock) or
 * the two symbol pages, and how the shift and ?123 keys and typing move between them.
 */
public class KeyboardState {
    public static final int UNSHIFT = 0;
    public static final int MANUAL_SHIFT = 1;
    public static final int AUTOMATIC_SHIFT = 2;

    public final Actions actions;
    public final LockState lockState = new LockState();
    public boolean alphabetMode;
    /** The first symbols page (neither this nor alphabetMode: the second page). */
    public boolean symbolMode;
    /** Caps lock was on when the symbols were opened; it comes back with the letters. */
    public boolean previousLocked;
    /** A shift mode waiting to be applied; -1 for none. */
    public int pendingMode = -1;
    /** Characters typed since the symbols opened. */
    public int modeCounter;
    public int shiftMode = UNSHIFT;

    public KeyboardState(Actions actions) {
        this.actions = actions;
    }

    /** Shows the letters and asks for the shift state that fits the cursor. */
    public void setAlphabetKeyboard(int autoCapsFlags, int recapitalizeMode) {
        alphabetMode = true;
        symbolMode = false;
        pendingMode = -1;
        modeCounter = 0;
        shiftMode = UNSHIFT;
        lockState.setLocked(false);
        actions.showAlphabetKeyboard();
        actions.requestShiftUpdate(autoCapsFlags, recapitalizeMode);
    }

    public void setLockedMode(boolean locked) {
        if (!alphabetMode) {
            return;
        }
        lockState.setLocked(locked);
        shiftMode = UNSHIFT;
        if (locked) {
            actions.showAlphabetShiftLockedKeyboard();
        } else {
            actions.showAlphabetKeyboard();
        }
    }

    /** Has no effect on symbols or while caps lock is on. */
    public void setShiftMode(int mode) {
        if (!alphabetMode || lockState.isLocked()) {
            return;
        }
        shiftMode = mode;
        if (mode == UNSHIFT) {
            actions.showAlphabetKeyboard();
        } else {
            actions.showAlphabetShiftedKeyboard(mode == AUTOMATIC_SHIFT);
        }
    }

    public void setSymbols() {
        if (alphabetMode) {
            previousLocked = lockState.isLocked();
            modeCounter = 0;
        }
        lockState.setLocked(false);
        alphabetMode = false;
        symbolMode = true;
        actions.showSymbolsKeyboard();
    }

    public void setSymbolsShifted() {
        alphabetMode = false;
        symbolMode = false;
        actions.showSymbolsShiftedKeyboard();
    }

    /** Shift cycles off → shifted → caps lock → off; on symbols it turns the page. */
    public void onShiftKey() {
        if (!alphabetMode) {
            if (symbolMode) {
                setSymbolsShifted();
            } else {
                setSymbols();
            }
        } else if (lockState.isLocked()) {
            setLockedMode(false);
        } else if (shiftMode == MANUAL_SHIFT) {
            setLockedMode(true);
        } else if (shiftMode == AUTOMATIC_SHIFT) {
            setShiftMode(UNSHIFT);
        } else {
            setShiftMode(MANUAL_SHIFT);
        }
    }

    /** The ?123 / ABC key. */
    public void onModeSwitchKey(int autoCapsFlags) {
        if (alphabetMode) {
            setSymbols();
        } else {
            backToAlphabet(autoCapsFlags);
        }
    }

    private void backToAlphabet(int autoCapsFlags) {
        boolean wasLocked = previousLocked;
        previousLocked = false;
        setAlphabetKeyboard(autoCapsFlags, -1);
        if (wasLocked) {
            setLockedMode(true);
        }
    }

    /**
     * After a typed code: on letters the shift state is asked for again (a shift by hand lasts one
     * letter); on symbols, space or enter after typing something goes back to the letters.
     */
    public void onCodeInput(int code, int autoCapsFlags) {
        if (code <= 0) {
            return;
        }
        if (alphabetMode) {
            if (!lockState.isLocked()) {
                actions.requestShiftUpdate(autoCapsFlags, -1);
            }
        } else if (code == ' ' || code == '\n') {
            if (modeCounter > 0) {
                backToAlphabet(autoCapsFlags);
            }
        } else {
            modeCounter++;
        }
    }

    /** The answer to requestShiftUpdate: auto-caps at the cursor shifts, else the shift goes off. */
    public void onUpdateShiftState(int autoCapsFlags) {
        if (alphabetMode && !lockState.isLocked()) {
            setShiftMode(autoCapsFlags != 0 ? AUTOMATIC_SHIFT : UNSHIFT);
        }
    }

    public interface Actions {
        void showAlphabetKeyboard();

        void showAlphabetShiftedKeyboard(boolean automatic);

        void showAlphabetShiftLockedKeyboard();

        void showSymbolsKeyboard();

        void showSymbolsShiftedKeyboard();

        /** Asks the host to find the caps mode at the cursor and answer with onUpdateShiftState. */
        void requestShiftUpdate(int autoCapsFlags, int recapitalizeMode);
    }

    public static class LockState {
        private boolean locked;

        public boolean isLocked() {
            return locked;
        }

        public void setLocked(boolean locked) {
            this.locked = locked;
        }
    }

    /** A state to come back to: caps lock and the shift mode. */
    public static class SavedState {
        public boolean valid;
        public boolean locked;
        public int shiftMode;
    }
}
