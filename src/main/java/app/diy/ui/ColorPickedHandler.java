package app.diy.ui;

import android.widget.Toast;

import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;

import me.jfenn.colorpickerdialog.dialogs.ColorPickerDialog;
import me.jfenn.colorpickerdialog.interfaces.OnColorPickedListener;

/**
 * Receives a picked color and applies it to the owning ColorSettings.
 */
public class ColorPickedHandler implements OnColorPickedListener<ColorPickerDialog> {
    public final ColorSettings owner;

    @Override
    public void onColorPicked(ColorPickerDialog colorPickerDialog, int i) {
        Toast.makeText(this.owner.context, "Color Successfully Set", Toast.LENGTH_SHORT).show();
        // Change flags are set before the color is applied.
        OnlineDataState.isChanged = true;
        ColorSettings colorSettings2 = this.owner;
        colorSettings2.color = i;
        LEDDiyActivity.isBackgroundSet = true;
        ((LEDDiyActivity) colorSettings2.context).setPopupTextColor(i);
    }

    public ColorPickedHandler(ColorSettings colorSettings) {
        this.owner = colorSettings;
    }
}
