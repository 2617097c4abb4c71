/*
 * Applies a picked color to the hint preview text. It records the color on the host adapter,
 * raises the editor's static isKeyboardOpen flag and calls setPreviewTextColor on the host
 * context, which must be the editor activity. Nothing is written to preferences.
 */
package app.diy.ui;

import adapters.BackgroundOptionsAdapter;

import android.widget.Toast;

import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;

import me.jfenn.colorpickerdialog.dialogs.ColorPickerDialog;
import me.jfenn.colorpickerdialog.interfaces.OnColorPickedListener;

public class HintColorPickListener implements OnColorPickedListener {
    public final BackgroundOptionsAdapter host;

    public HintColorPickListener(BackgroundOptionsAdapter adapter) {
        this.host = adapter;
    }

    @Override
    public void onColorPicked(Object color, int i) {
        ColorPickerDialog pickerDialog = (ColorPickerDialog) color;
        Toast.makeText(host.context, "Color Successfully Set", Toast.LENGTH_SHORT).show();
        OnlineDataState.changed = true;
        host.selectedColor = i;
        // Once this flag is raised, ColorBarPickListener skips its hint recolor and its
        // colorBarHintPosition write outside edit mode.
        LEDDiyActivity.isKeyboardOpen = true;
        ((LEDDiyActivity) host.context).setPreviewTextColor(i);
    }
}
