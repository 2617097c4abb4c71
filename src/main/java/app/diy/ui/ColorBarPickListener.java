/*
 * Applies a color picked in the dialog to the color bar. It records the color on the host adapter
 * and passes it to the editor activity. Outside edit mode it also stores the color under the
 * popup-text and hint keys and recolors those previews, each unless its own static flag is raised.
 * The host's context must be the editor activity for the casts to hold.
 */
package app.diy.ui;

import adapters.BackgroundOptionsAdapter;

import android.widget.Toast;

import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;

import me.jfenn.colorpickerdialog.dialogs.ColorPickerDialog;
import me.jfenn.colorpickerdialog.interfaces.OnColorPickedListener;

public class ColorBarPickListener implements OnColorPickedListener {
    public final BackgroundOptionsAdapter host;

    public ColorBarPickListener(BackgroundOptionsAdapter adapter) {
        this.host = adapter;
    }

    @Override
    public void onColorPicked(Object color, int i) {
        // The first argument is cast to the dialog type; any other object throws
        // ClassCastException before the toast or any state change.
        ColorPickerDialog pickerDialog = (ColorPickerDialog) color;
        Toast.makeText(host.context, "Color Successfully Set", Toast.LENGTH_SHORT).show();
        OnlineDataState.changed = true;
        host.selectedColor = i;
        ((LEDDiyActivity) host.context).selectColor(i);
        if (!LEDDiyActivity.isEditMode) {
            // isBackgroundSet skips the popup-text branch, and isKeyboardOpen, which
            // HintColorPickListener raises, skips the hint branch; each branch is tested on its
            // own.
            if (!LEDDiyActivity.isBackgroundSet) {
                host.editor.putInt("colorBarPopTextPosition", i);
                ((LEDDiyActivity) host.context).setPopupTextColor(host.selectedColor);
            }
            if (!LEDDiyActivity.isKeyboardOpen) {
                host.editor.putInt("colorBarHintPosition", i);
                ((LEDDiyActivity) host.context).setPreviewTextColor(host.selectedColor);
            }
            // One commit covers both puts, and it runs outside edit mode even when neither branch
            // wrote a key.
            host.editor.commit();
        }
    }
}
