/*
 * Applies a picked color as the keyboard background. It records the color on the host adapter,
 * clears gif_select, commits, then passes the color to the editor's static background setter.
 * Unlike the other pick listeners, it never casts the host context.
 */
package app.diy.ui;

import adapters.BackgroundOptionsAdapter;

import android.widget.Toast;

import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;

import me.jfenn.colorpickerdialog.dialogs.ColorPickerDialog;
import me.jfenn.colorpickerdialog.interfaces.OnColorPickedListener;

public class GifColorPickListener implements OnColorPickedListener {
    public final BackgroundOptionsAdapter host;

    public GifColorPickListener(BackgroundOptionsAdapter adapter) {
        this.host = adapter;
    }

    @Override
    public void onColorPicked(Object color, int i) {
        ColorPickerDialog pickerDialog = (ColorPickerDialog) color;
        Toast.makeText(host.context, "Color Successfully Set", Toast.LENGTH_SHORT).show();
        OnlineDataState.changed = true;
        host.selectedColor = i;
        host.editor.putBoolean("gif_select", false);
        // gif_select is committed before the editor is recolored.
        host.editor.commit();
        LEDDiyActivity.setKeyboardBackgroundColor(host.selectedColor);
    }
}
