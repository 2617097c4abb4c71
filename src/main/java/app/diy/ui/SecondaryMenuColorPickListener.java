/*
 * Works like the menu picker driven by FontOptionsAdapter, but with KeyOptionsAdapter as host. It
 * saves the color under "menu_color" and then applies it through the host's LEDDiyActivity.
 */
package app.diy.ui;

import adapters.KeyOptionsAdapter;

import android.widget.Toast;

import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;

import me.jfenn.colorpickerdialog.dialogs.ColorPickerDialog;
import me.jfenn.colorpickerdialog.interfaces.OnColorPickedListener;

public class SecondaryMenuColorPickListener implements OnColorPickedListener {
    public final KeyOptionsAdapter host;


    @Override
    public void onColorPicked(Object pickerDialog, int i) {
        ColorPickerDialog dialog = (ColorPickerDialog) pickerDialog;
        Toast.makeText(host.context, "Color Successfully Set", Toast.LENGTH_SHORT).show();

        OnlineDataState.changed = true;

           host.color = i;
        // Both keys go into one synchronous commit before setMenuColor runs, so the saved state
        // matches the menu once it is recolored.
        host.editor.putBoolean("menu_color_check", true);
        host.editor.putInt("menu_color", host.color);
        host.editor.commit();
        ((LEDDiyActivity) host.context).setMenuColor(host.color);

    }

    public SecondaryMenuColorPickListener(KeyOptionsAdapter host) {
        this.host = host;
    }
}
