/*
 * Builds a color picker dialog preset with a starting color and a flag for whether the alpha
 * channel can be edited.
 */
package app.diy.ui;

import me.jfenn.colorpickerdialog.dialogs.ColorPickerDialog;

public final class ColorPickerFactory {

    public static ColorPickerDialog createColorPicker(int color,boolean alphaEnabled){
        ColorPickerDialog cp = new ColorPickerDialog();
        cp.withColor(color);
        cp.withAlphaEnabled(alphaEnabled);
        return cp;
    }
}
