/*
 * Carries the settings of one custom keyboard theme as public mutable fields that callers read and
 * write directly. The no-argument constructor keeps the field defaults, while the full constructor
 * copies every argument in order and replaces only three nulls: the background path becomes "",
 * the tile mode becomes MIRROR and the colour list becomes a new empty list.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appcustom;

import android.graphics.Shader;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.MyLEDInstalledThemeDescription;

import java.util.ArrayList;

/**
 * One custom ("slot") theme: preset indexes (-1 = the custom colour beside it), custom colours,
 * transparencies, background image and LED effect. A new slot has no choice made yet.
 */
public class MyLEDCustomSlot {
    /**
     * Empty rather than null by default, and the full constructor maps a null path to "" as well,
     * so readers can call string methods on it without a null check.
     */
    public String gif_bg_path = "";
    public int indexBackground = -1;
    public boolean hasImage;
    public int indexKeyColor = -1;
    public int indexKeyLabelColor = -1;
    public int indexKeyShape = -1;
    public int transparency = 100;
    public int top_transparancy = 100;
    public MyLEDInstalledThemeDescription description;
    public int bg_color;
    public int font_color;
    public int key_color;
    public int func_font_color;
    public int indexFuncKeyLabelColor = -1;
    public int topBarColor;
    public int topMenuColor;
    public int led_effect_type;
    /**
     * The LED defaults here (speed 20, angle 50, colour range 50, MIRROR) hold only for the
     * no-argument constructor; the full constructor stores whatever numbers it is given, with no
     * bounds checks.
     */
    public int led_effect_speed = 20;
    public int led_effect_angle = 50;
    public int led_effect_color_range = 50;
    public Shader.TileMode led_effect_mode = Shader.TileMode.MIRROR;
    public ArrayList<Integer> al_rbg_colors = new ArrayList<>();

    public MyLEDCustomSlot() {
    }

    public MyLEDCustomSlot(String gifBgPath, int indexBackground, boolean hasImage, int indexKeyColor,
                           int indexKeyLabelColor, int indexKeyShape, int transparency, int topTransparency,
                           MyLEDInstalledThemeDescription description, int bgColor, int fontColor, int keyColor,
                           int funcFontColor, int indexFuncKeyLabelColor, int topBarColor, int topMenuColor,
                           int ledType, int ledSpeed, int ledAngle, int ledColorRange, Shader.TileMode ledMode,
                           ArrayList<Integer> rgbColors) {
        this.gif_bg_path = gifBgPath == null ? "" : gifBgPath;
        this.indexBackground = indexBackground;
        this.hasImage = hasImage;
        this.indexKeyColor = indexKeyColor;
        this.indexKeyLabelColor = indexKeyLabelColor;
        this.indexKeyShape = indexKeyShape;
        this.transparency = transparency;
        this.top_transparancy = topTransparency;
        this.description = description;
        this.bg_color = bgColor;
        this.font_color = fontColor;
        this.key_color = keyColor;
        this.func_font_color = funcFontColor;
        this.indexFuncKeyLabelColor = indexFuncKeyLabelColor;
        this.topBarColor = topBarColor;
        this.topMenuColor = topMenuColor;
        this.led_effect_type = ledType;
        this.led_effect_speed = ledSpeed;
        this.led_effect_angle = ledAngle;
        this.led_effect_color_range = ledColorRange;
        this.led_effect_mode = ledMode == null ? Shader.TileMode.MIRROR : ledMode;
        // A non-null list is stored by reference, not copied, so later changes made through either
        // the caller's reference or this field show up in both.
        this.al_rbg_colors = rgbColors == null ? new ArrayList<Integer>() : rgbColors;
    }
}
