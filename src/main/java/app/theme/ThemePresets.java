/*
 * Each getter builds a new ArrayList of hard-coded presets for one part of the keyboard look:
 * background colour sets, key colour sets, key label colours, function-key label colours or key
 * shapes. The getters share no state and can be called in any order. The lists differ in length,
 * with six backgrounds and six key colour sets but five entries in each of the other three, so an
 * index such as 5 is valid only in the first two.
 */
package app.theme;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import background.BackgroundTheme;
import keycolors.FuncKeyLabelColorTheme;
import keycolors.KeyColorTheme;
import keycolors.KeyLabelColorTheme;
import keyshape.KeyShapeTheme;

/**
 * The preset colour themes and key shapes a custom slot picks from by index. Every call returns
 * fresh objects, so a caller may change what it gets.
 */
public class ThemePresets {

    /**
     * In every background preset the fourth value (quaternaryColor) repeats the first
     * (primaryColor), and the sixth (topMenuColor) repeats the second (secondaryColor); for "dark"
     * these are 0xFF212121 and 0xFF1A1A1A, twice each.
     */
    public static List<BackgroundTheme> getBackgrounds(Context context) {
        List<BackgroundTheme> list = new ArrayList<>();
        list.add(new BackgroundTheme("dark", 0xFF212121, 0xFF1A1A1A, 0xFF424242, 0xFF212121, 0xFF2C2C2C, 0xFF1A1A1A));
        list.add(new BackgroundTheme("light", 0xFFEEEEEE, 0xFFD6D6D6, 0xFFFFFFFF, 0xFFEEEEEE, 0xFFF5F5F5, 0xFFD6D6D6));
        list.add(new BackgroundTheme("blue", 0xFF0D47A1, 0xFF0A3981, 0xFF1565C0, 0xFF0D47A1, 0xFF1976D2, 0xFF0A3981));
        list.add(new BackgroundTheme("red", 0xFFB71C1C, 0xFF921616, 0xFFC62828, 0xFFB71C1C, 0xFFD32F2F, 0xFF921616));
        list.add(new BackgroundTheme("green", 0xFF1B5E20, 0xFF154B19, 0xFF2E7D32, 0xFF1B5E20, 0xFF388E3C, 0xFF154B19));
        list.add(new BackgroundTheme("purple", 0xFF4A148C, 0xFF3B1070, 0xFF6A1B9A, 0xFF4A148C, 0xFF7B1FA2, 0xFF3B1070));
        return list;
    }

    /**
     * Each key colour set reuses shades from the background preset at the same index; the entry at
     * index 2, for instance, carries 0xFF0D47A1, 0xFF1565C0 and 0xFF0A3981 from the "blue"
     * background.
     */
    public static List<KeyColorTheme> getKeyColors(Context context) {
        List<KeyColorTheme> list = new ArrayList<>();
        list.add(new KeyColorTheme(0xFF424242, 0xFF616161, 0xFF303030, 0xFFFFFFFF, 0xFF2C2C2C, 0xFF1A1A1A));
        list.add(new KeyColorTheme(0xFFFFFFFF, 0xFFE0E0E0, 0xFFD6D6D6, 0xFF212121, 0xFFF5F5F5, 0xFFBDBDBD));
        list.add(new KeyColorTheme(0xFF1976D2, 0xFF42A5F5, 0xFF0D47A1, 0xFFFFFFFF, 0xFF1565C0, 0xFF0A3981));
        list.add(new KeyColorTheme(0xFFD32F2F, 0xFFEF5350, 0xFFB71C1C, 0xFFFFFFFF, 0xFFC62828, 0xFF921616));
        list.add(new KeyColorTheme(0xFF388E3C, 0xFF66BB6A, 0xFF1B5E20, 0xFFFFFFFF, 0xFF2E7D32, 0xFF154B19));
        list.add(new KeyColorTheme(0xFF7B1FA2, 0xFFAB47BC, 0xFF4A148C, 0xFFFFFFFF, 0xFF6A1B9A, 0xFF3B1070));
        return list;
    }

    public static List<KeyLabelColorTheme> getKeyLabelColors(Context context) {
        List<KeyLabelColorTheme> list = new ArrayList<>();
        // All five label colour sets end with the same value, 0x66000000.
        list.add(new KeyLabelColorTheme(0xFF212121, 0xFF000000, 0xFF616161, 0xFF424242, 0xFF212121, 0x66000000));
        list.add(new KeyLabelColorTheme(0xFFFFFFFF, 0xFFE0E0E0, 0xFFBDBDBD, 0xFFEEEEEE, 0xFFFFFFFF, 0x66000000));
        list.add(new KeyLabelColorTheme(0xFFFFEB3B, 0xFFFDD835, 0xFFFFF59D, 0xFFFBC02D, 0xFFFFEB3B, 0x66000000));
        list.add(new KeyLabelColorTheme(0xFF00E5FF, 0xFF00B8D4, 0xFF84FFFF, 0xFF18FFFF, 0xFF00E5FF, 0x66000000));
        list.add(new KeyLabelColorTheme(0xFFFF4081, 0xFFF50057, 0xFFFF80AB, 0xFFFF4081, 0xFFFF4081, 0x66000000));
        return list;
    }

    /**
     * Each function-key label colour equals the first value of the label colour set at the same
     * index, from 0xFF212121 at index 0 to 0xFFFF4081 at index 4.
     */
    public static List<FuncKeyLabelColorTheme> getFuncKeyLabelColors(Context context) {
        List<FuncKeyLabelColorTheme> list = new ArrayList<>();
        list.add(new FuncKeyLabelColorTheme(0xFF212121));
        list.add(new FuncKeyLabelColorTheme(0xFFFFFFFF));
        list.add(new FuncKeyLabelColorTheme(0xFFFFEB3B));
        list.add(new FuncKeyLabelColorTheme(0xFF00E5FF));
        list.add(new FuncKeyLabelColorTheme(0xFFFF4081));
        return list;
    }

    /**
     * The float is 0 for both square shapes, 6 for both rounded ones and 24 for "round"; the
     * boolean is true only for the two _outline names, which share their float with the plain
     * shape of the same name.
     */
    public static List<KeyShapeTheme> getKeyShapes() {
        List<KeyShapeTheme> list = new ArrayList<>();
        list.add(new KeyShapeTheme("rounded", 6f, false));
        list.add(new KeyShapeTheme("square", 0f, false));
        list.add(new KeyShapeTheme("round", 24f, false));
        list.add(new KeyShapeTheme("rounded_outline", 6f, true));
        list.add(new KeyShapeTheme("square_outline", 0f, true));
        return list;
    }
}
