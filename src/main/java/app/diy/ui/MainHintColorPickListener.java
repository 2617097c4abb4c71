/*
 * Applies a picked color to the preview text through the host's LEDDiyActivity, after the usual
 * toast, change flag and host.color update. No preference is written here.
 */
package app.diy.ui;

import adapters.FontOptionsAdapter;

import android.widget.Toast;

import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;

import me.jfenn.colorpickerdialog.dialogs.ColorPickerDialog;
import me.jfenn.colorpickerdialog.interfaces.OnColorPickedListener;

public class MainHintColorPickListener  implements OnColorPickedListener {
    public final FontOptionsAdapter host;


    @Override
    public void onColorPicked(Object pickerDialog, int i) {
        ColorPickerDialog dialog = (ColorPickerDialog) pickerDialog;
        Toast.makeText(host.context, "Color Successfully Set", Toast.LENGTH_SHORT).show();

        OnlineDataState.changed = true;

           host.color = i;


               // Raising this static flag makes later color bar picks stop overwriting the hint
               // color with the bar color.
               LEDDiyActivity.isKeyboardOpen = true;

               ((LEDDiyActivity) host.context).setPreviewTextColor(host.color);

    }

    public MainHintColorPickListener (FontOptionsAdapter host) {
        this.host = host;
    }
}
