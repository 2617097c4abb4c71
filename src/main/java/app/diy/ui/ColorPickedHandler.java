/*
 * Applies a color chosen in a color picker dialog. It shows a short toast, marks OnlineDataState
 * as changed, stores the color on the owning BackgroundOptionsAdapter, flags the DIY background as
 * set and passes the color to the activity's popup text color.
 */
package app.diy.ui;

import adapters.BackgroundOptionsAdapter;

import android.widget.Toast;

import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;

import me.jfenn.colorpickerdialog.dialogs.ColorPickerDialog;
import me.jfenn.colorpickerdialog.interfaces.OnColorPickedListener;

/**
 * Receives a picked color and applies it to the owning BackgroundOptionsAdapter.
 */
public class ColorPickedHandler implements OnColorPickedListener<ColorPickerDialog> {
    public final BackgroundOptionsAdapter owner;

    @Override
    public void onColorPicked(ColorPickerDialog colorPickerDialog, int i) {
        Toast.makeText(this.owner.context, "Color Successfully Set", Toast.LENGTH_SHORT).show();
        OnlineDataState.changed = true;
        BackgroundOptionsAdapter colorSettings2 = this.owner;
        colorSettings2.color = i;
        LEDDiyActivity.isBackgroundSet = true;
        ((LEDDiyActivity) colorSettings2.context).setPopupTextColor(i);
    }

    /**
     * The owner's context must be a LEDDiyActivity, because onColorPicked casts it to call
     * setPopupTextColor.
     */
    public ColorPickedHandler(BackgroundOptionsAdapter colorSettings) {
        this.owner = colorSettings;
    }
}
