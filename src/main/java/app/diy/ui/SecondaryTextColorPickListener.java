/*
 * Applies a picked color to the popup text through the host's LEDDiyActivity, after the toast,
 * change flag and host.color update. It writes no preference.
 */
package app.diy.ui;

import adapters.KeyOptionsAdapter;

import android.widget.Toast;

import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;

import me.jfenn.colorpickerdialog.dialogs.ColorPickerDialog;
import me.jfenn.colorpickerdialog.interfaces.OnColorPickedListener;

public class SecondaryTextColorPickListener implements OnColorPickedListener {
    public final KeyOptionsAdapter host;


    @Override
    public void onColorPicked(Object pickerDialog, int i) {
        ColorPickerDialog dialog = (ColorPickerDialog) pickerDialog;
        Toast.makeText(host.context, "Color Successfully Set", Toast.LENGTH_SHORT).show();

        OnlineDataState.changed = true;

           host.color = i;

           // Both color bar listeners check this static flag; once it is true they no longer
           // overwrite the popup text color.
           LEDDiyActivity.isBackgroundSet = true;

           ((LEDDiyActivity) host.context).setPopupTextColor(host.color);

    }

    public SecondaryTextColorPickListener(KeyOptionsAdapter host) {
        this.host = host;
    }
}
