package components;

import android.inputmethodservice.InputMethodService;
import android.view.View;

import keyboard.ime.KeyboardService;

/**
 * While the keyboard is hidden (after its hide animation) the window takes no touches and leaves
 * the app its whole height.
 */
public class WindowComponent extends ServiceComponent {
    public WindowComponent(KeyboardService service) {
        super(service);
    }

    @Override
    public void onComputeInsets(InputMethodService.Insets outInsets) {
        View inputView = service.keyboard.inputView;
        if (inputView != null && service.keyboard.inputView.keyboardView.getVisibility() != View.VISIBLE) {
            outInsets.contentTopInsets = inputView.getHeight();
            outInsets.visibleTopInsets = inputView.getHeight();
            outInsets.touchableInsets = InputMethodService.Insets.TOUCHABLE_INSETS_REGION;
            outInsets.touchableRegion.setEmpty();
        }
    }
}
