// Stand-in for ColorPickerDialog's OnColorPickedListener (me.jfenn.ColorPickerDialog), which no
// registry here serves: told the picker and the colour the user confirmed.
package me.jfenn.colorpickerdialog.interfaces;

public interface OnColorPickedListener<T> {
    void onColorPicked(T picker, int color);
}
