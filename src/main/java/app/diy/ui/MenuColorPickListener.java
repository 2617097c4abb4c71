/*
 * Applies a picked color to the menu. It stores the color under menu_color with menu_color_check
 * set to true, commits, then asks the editor activity, which must be the host context, to recolor
 * the menu.
 */
package app.diy.ui;

import adapters.BackgroundOptionsAdapter;

import android.widget.Toast;

import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;

import me.jfenn.colorpickerdialog.dialogs.ColorPickerDialog;
import me.jfenn.colorpickerdialog.interfaces.OnColorPickedListener;

public class MenuColorPickListener implements OnColorPickedListener {
    public final BackgroundOptionsAdapter host;

    public MenuColorPickListener(BackgroundOptionsAdapter adapter) {
        this.host = adapter;
    }

    @Override
    public void onColorPicked(Object color, int i) {
        ColorPickerDialog pickerDialog = (ColorPickerDialog) color;
        Toast.makeText(host.context, "Color Successfully Set", Toast.LENGTH_SHORT).show();
        OnlineDataState.changed = true;
        host.selectedColor = i;
        // Both keys are committed together before the editor is updated, and the color is stored
        // as the raw int the picker passed.
        host.editor.putBoolean("menu_color_check", true);
        host.editor.putInt("menu_color", i);
        host.editor.commit();
        ((LEDDiyActivity) host.context).setMenuColor(host.selectedColor);
    }
}
