// Stand-in for the missing keyboard engine's key listener (the engine is not in the tree and no
// registry serves it): what a keyboard view reports to the input method.
package com.android.inputmethod.keyboard;

public interface KeyboardActionListener {
    void onPressKey(int code, int repeatCount, boolean isSinglePointer);

    void onReleaseKey(int code, boolean withSliding);

    /** A key was typed; x and y are its touch point in the keyboard (-1 when not from a touch). */
    void onCodeInput(int code, int x, int y, boolean isKeyRepeat);

    void onTextInput(String text);

    /** A long press on a key without more keys hands its code here; true when it was handled. */
    boolean onCustomRequest(int code);
}
