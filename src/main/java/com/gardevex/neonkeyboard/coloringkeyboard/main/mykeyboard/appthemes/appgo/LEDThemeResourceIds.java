/*
 * Carries a theme's settings as public fields: two path strings, many int ids and colors, a
 * package name and an edited flag, all Serializable so the whole object can be written out by Java
 * serialization.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appgo;

import java.io.Serializable;

/**
 * Package-private, so only classes in this package, such as the installed theme description,
 * reference it directly.
 */
class LEDThemeResourceIds implements Serializable {
    public String font_path;
    public String sound_path;
    public int popupBgDrawable;

    public int backgroundDrawable;
    public int landscapeBackgroundDrawable;

    public int swipeColor;
    public int normalKeyLabelColor;
    public int functionalKeyLabelColor;
    public int spaceKeyLabelColor;
    public int candidateNormalColor;
    public int previewTextColor;
    public int bigNormalKeyLabelColor;
    public int bigNoPreviewKeyLabelColor;
    public int topMenuCenterButtonTextColor;

    public int keyBackgroundSpaceDrawable;
    public int keyBackgroundNormalDrawable;
    public int keyBackgroundNormalPressedDrawable;
    public int keyBackgroundFunctionalDrawable;
    public int keyBackgroundFunctionalPressedDrawable;
    public int spaceLongPressBgDrawable;
    public int symbolShiftDrawable;
    public int symbolShiftPressedDrawable;
    public int symbolShiftLockedDrawable;
    public int symbolSpaceDrawable;
    public int symbolDeleteDrawable;
    public int keyBackgroundSpacePressedDrawable;
    public int symbolGoDrawable;
    public int symbolSearchDrawable;
    public int symbolSendDrawable;
    public int symbolNextDrawable;
    public int symbolDoneDrawable;
    public int symbolReturnDrawable;

    public int top_bg, top_menu, top_battery, top_boost, top_cool, top_voice, top_emoji, top_menu_right, top_menu_right_clean;
    public int opt_bg_color, opt_fill_color, opt_bg_img, opt_full_color, opt_ram, opt_unfill_color, opt_cancel_up, opt_cancel_press,
            opt_fix_up, opt_fix_press, opt_percent_color, opt_status_color;
    public String packageName;
    public boolean isEdited;

    /**
     * The no-arg constructor sets nothing, so every int starts at 0, every String at null and
     * isEdited at false until a caller assigns them.
     */
    public LEDThemeResourceIds() {}
}
