/*
 * Shows the system input method picker through the activity's InputMethodManager, which onCreate
 * assigns.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.setup;

public class ShowInputPickerRunnable implements Runnable {
    public final LEDSimpleSetupActivity activity;

    public ShowInputPickerRunnable(LEDSimpleSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.inputMethodManager.showInputMethodPicker();
    }
}
