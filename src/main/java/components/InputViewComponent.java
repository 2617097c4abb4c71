package components;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appinputmethod.views.MyLEDInputView;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.MyLEDInstalledThemeDescription;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;


import keyboard.ime.KeyboardService;

/**
 * Keeps the input view up to date: it publishes the keyboard view to the settings screens and
 * refreshes the view when a theme is applied or the settings change.
 */
public class InputViewComponent extends ServiceComponent implements ThemeManager.ThemeListener {
    public MyLEDInputView inputView;

    public InputViewComponent(KeyboardService service) {
        super(service);
    }

    @Override
    public void onCreate() {
        ThemeManager.getInstance().listeners.add(this);
    }

    @Override
    public void onSetInputView(MyLEDInputView inputView) {
        this.inputView = inputView;
        MyLEDInputView.previewView = inputView.keyboardView;
    }

    @Override
    public void onThemeApplied(MyLEDInstalledThemeDescription theme) {
        refresh();
    }

    @Override
    public void refresh() {
        if (inputView != null) {
            inputView.refresh();
        }
    }

    @Override
    public void onDestroy() {
        ThemeManager.getInstance().removeListener(this);
        if (inputView != null && MyLEDInputView.previewView == inputView.keyboardView) {
            MyLEDInputView.previewView = null;
        }
    }
}
