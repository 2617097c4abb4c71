/*
 * Turns a picked color into the keyboard background. After the toast, change flag and host.color
 * update, it saves "gif_select" as false and calls LEDDiyActivity's static
 * setKeyboardBackgroundColor. Unlike the other listeners, it never casts host.context.
 */
package app.diy.ui;

import adapters.KeyOptionsAdapter;

import android.widget.Toast;

import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;

import me.jfenn.colorpickerdialog.dialogs.ColorPickerDialog;
import me.jfenn.colorpickerdialog.interfaces.OnColorPickedListener;

public class SecondaryGifColorPickListener implements OnColorPickedListener {
    public final KeyOptionsAdapter host;


    @Override
    public void onColorPicked(Object pickerDialog, int i) {
        ColorPickerDialog dialog = (ColorPickerDialog) pickerDialog;
        Toast.makeText(host.context, "Color Successfully Set", Toast.LENGTH_SHORT).show();

        OnlineDataState.changed = true;

           host.color = i;

        // commit finishes writing before the background is changed.
        host.editor.putBoolean("gif_select", false);
        host.editor.commit();
        LEDDiyActivity.setKeyboardBackgroundColor(host.color);

    }

    public SecondaryGifColorPickListener(KeyOptionsAdapter host) {
        this.host = host;
    }
}
