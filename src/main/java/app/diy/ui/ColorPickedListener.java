/*
 * Handles the colour picked in a colour picker dialog by showing a confirmation toast, flagging
 * the online data as changed, storing the colour on the font options adapter and passing it to the
 * DIY activity as the popup text colour.
 */
package app.diy.ui;

import adapters.FontOptionsAdapter;

import android.widget.Toast;

import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;

import me.jfenn.colorpickerdialog.dialogs.ColorPickerDialog;
import me.jfenn.colorpickerdialog.interfaces.OnColorPickedListener;

public class ColorPickedListener implements OnColorPickedListener<ColorPickerDialog> {
    public final FontOptionsAdapter host;

    public ColorPickedListener(FontOptionsAdapter host) {
        this.host = host;
    }

    @Override
    public void onColorPicked(ColorPickerDialog pickerDialog, int color) {
        Toast.makeText(host.context, "Color Successfully Set", Toast.LENGTH_SHORT).show();
        OnlineDataState.changed = true;
        host.color = color;
        // The cast below requires the adapter's context to be the DIY activity itself.
        LEDDiyActivity.isBackgroundSet = true;
        ((LEDDiyActivity) host.context).setPopupTextColor(color);
    }
}
