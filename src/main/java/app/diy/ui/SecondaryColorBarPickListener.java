package app.diy.ui;

import adapters.KeyOptionsAdapter;

import android.widget.Toast;

import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;

import me.jfenn.colorpickerdialog.dialogs.ColorPickerDialog;
import me.jfenn.colorpickerdialog.interfaces.OnColorPickedListener;

/**
 * Same as the main color bar picker but driven by KeyOptionsAdapter. Outside edit mode it
 * copies the color to popup and hint text unless each has its own color.
 */
public class SecondaryColorBarPickListener implements OnColorPickedListener {
    public final KeyOptionsAdapter host;


    @Override
    public void onColorPicked(Object pickerDialog, int i) {
        ColorPickerDialog dialog = (ColorPickerDialog) pickerDialog;
        Toast.makeText(host.context, "Color Successfully Set", Toast.LENGTH_SHORT).show();

        OnlineDataState.changed = true;

           host.color = i;

        ((LEDDiyActivity) host.context).selectColor(i);

        // Also apply to popup and hint text unless each has its own color
        if (!LEDDiyActivity.isEditMode) {
            // isBackgroundSet is set by the text color picker and keeps the popup text color.
            if (!LEDDiyActivity.isBackgroundSet) {
                host.editor.putInt("colorBarPopTextPosition", host.color);
                ((LEDDiyActivity) host.context).setPopupTextColor(host.color);

            }
            // isKeyboardOpen is set by the hint pickers and keeps the hint color.
            if (!LEDDiyActivity.isKeyboardOpen) {
                host.editor.putInt("colorBarHintPosition", host.color);
                ((LEDDiyActivity) host.context).setPreviewTextColor(host.color);
            }
            // Commits only outside edit mode, synchronously.
            host.editor.commit();

        }


    }

    public SecondaryColorBarPickListener(KeyOptionsAdapter host) {
        this.host = host;
    }
}
