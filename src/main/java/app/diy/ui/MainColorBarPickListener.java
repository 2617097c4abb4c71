/*
 * Handles a color chosen for the color bar while FontOptionsAdapter is the host. It shows a toast,
 * flags the data as changed, stores the color on the host and applies it through host.context,
 * which must be an LEDDiyActivity or the cast fails. Outside edit mode the same color is also
 * saved and applied to popup and hint text. Each of these is skipped once its own picker has
 * raised the matching static flag.
 */
package app.diy.ui;

import adapters.FontOptionsAdapter;

import android.widget.Toast;

import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;

import me.jfenn.colorpickerdialog.dialogs.ColorPickerDialog;
import me.jfenn.colorpickerdialog.interfaces.OnColorPickedListener;

public class MainColorBarPickListener implements OnColorPickedListener {
    public final FontOptionsAdapter host;


    @Override
    public void onColorPicked(Object pickerDialog, int i) {
        ColorPickerDialog dialog = (ColorPickerDialog) pickerDialog;
        Toast.makeText(host.context, "Color Successfully Set", Toast.LENGTH_SHORT).show();

        OnlineDataState.changed = true;

           host.color = i;

        ((LEDDiyActivity) host.context).selectColor(i);

        // Also apply to popup and hint text unless each has its own color
        if (!LEDDiyActivity.isEditMode) {
            // SecondaryTextColorPickListener sets this to true.
            if (!LEDDiyActivity.isBackgroundSet) {
                host.editor.putInt("colorBarPopTextPosition", host.color);
                ((LEDDiyActivity) host.context).setPopupTextColor(host.color);

            }
            // Either hint color listener sets this to true.
            if (!LEDDiyActivity.isKeyboardOpen) {
                host.editor.putInt("colorBarHintPosition", host.color);
                ((LEDDiyActivity) host.context).setPreviewTextColor(host.color);
            }
            host.editor.commit();

        }


    }

    public MainColorBarPickListener(FontOptionsAdapter host) {
        this.host = host;
    }
}
