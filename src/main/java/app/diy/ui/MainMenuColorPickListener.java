/*
 * Saves a picked menu color and then applies it through the host's LEDDiyActivity, after the usual
 * toast, change flag and host.color update.
 */
package app.diy.ui;

import adapters.FontOptionsAdapter;

import android.widget.Toast;

import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;

import me.jfenn.colorpickerdialog.dialogs.ColorPickerDialog;
import me.jfenn.colorpickerdialog.interfaces.OnColorPickedListener;

public class MainMenuColorPickListener implements OnColorPickedListener {
    public final FontOptionsAdapter host;


    @Override
    public void onColorPicked(Object pickerDialog, int i) {
        ColorPickerDialog dialog = (ColorPickerDialog) pickerDialog;
        Toast.makeText(host.context, "Color Successfully Set", Toast.LENGTH_SHORT).show();

        OnlineDataState.changed = true;

        host.color = i;
        // The flag and the color go into one synchronous commit before setMenuColor runs, so both
        // are stored when the menu is recolored.
        host.editor.putBoolean("menu_color_check", true);
        host.editor.putInt("menu_color", host.color);
        host.editor.commit();
        ((LEDDiyActivity) host.context).setMenuColor(host.color);

    }

    public MainMenuColorPickListener(FontOptionsAdapter host) {
        this.host = host;
    }

}
