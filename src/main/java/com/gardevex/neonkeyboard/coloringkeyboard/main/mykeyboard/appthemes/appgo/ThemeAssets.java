/*
 * Holds a theme's loaded visual assets, such as Drawables, color ints, sizes, labels, flags, a
 * preview Bitmap and a list of color ids, as plain public fields. It has no constructor or
 * methods, so whatever code fills it decides which fields are set and in what order, and readers
 * must cope with the defaults of any field left unset.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appgo;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * Unlike LEDThemeResourceIds it does not implement Serializable; its Drawable and Bitmap fields
 * hold loaded objects rather than ids.
 */
public class ThemeAssets {
    public Drawable secondaryDrawable;
    public Drawable quaternaryDrawable;
    public Drawable quinaryDrawable;
    public Drawable tertiaryDrawable;
    public int secondaryColor;
    public Drawable primaryDrawable;
    public int primaryColor;
    public int tertiaryColor;
    public int quaternaryColor;
    public int quinaryColor;

    public int valueOne;
    public int valueTwo;
    public int valueThree;
    public int valueFour;

    public int valueFive;
    public int valueSix;
    public int valueSeven;
    public int valueEight;
    public int valueNine;
    public int valueTen;
    public int valueEleven;
    public String labelOne;
    public String labelTwo;
    public String labelFour;
    public String labelFive;

    /**
     * These boxed Booleans start as null, not false; unboxing one that was never set, as in an if
     * test, throws NullPointerException.
     */
    public Boolean flagOne;
    public Boolean flagTwo;
    public Boolean flagThree;
    public Boolean flagFour;
    public Boolean flagFive;

    public int sizeTwo;
    public float scale;
    public int offsetTwo;
    public int marginTwo;
    public int paddingTwo;
    public int radiusTwo;
    public int indexOne;
    /**
     * Boxed like the flags above, so it is null until assigned and unboxing it early throws
     * NullPointerException.
     */
    public Integer boxedOne;
    public String labelThree;
    public Integer boxedTwo;
    public Drawable drawableFour;
    public Drawable drawableThree;
    public Drawable drawableTwo;
    public Drawable drawableOne;
    public Drawable drawableTen;
    public Drawable drawableNine;
    public Drawable drawableEight;
    public Drawable drawableSeven;
    public Drawable drawableSix;
    public Drawable drawableFive;
    public Drawable drawableThirteen;
    public Drawable drawableTwelve;
    public Drawable drawableEleven;
    public Drawable drawableSixteen;
    public Drawable drawableFifteen;
    public Drawable drawableFourteen;
    public int sizeOne;
    public int offsetOne;
    public int marginOne;
    public int paddingOne;
    public int radiusOne;
    public boolean enabledTwo;
    public int indexTwo;
    public boolean enabledOne;
    public Bitmap previewBitmap;
    /**
     * Null until a list is assigned; callers must create it before adding ids.
     */
    public ArrayList<Integer> colorIds;

    public String labelSix;
    public String labelSeven;
    public Drawable drawableSeventeen;
    public Drawable drawableEighteen;
    public Drawable drawableNineteen;
    public Drawable drawableTwenty;
    public Drawable drawableTwentyOne;
    public Drawable drawableTwentyTwo;
    public Drawable drawableTwentyThree;
    public Drawable drawableTwentyFour;
    public Drawable drawableTwentyFive;
    public Drawable drawableTwentySix;
    public Drawable drawableTwentySeven;
    public Drawable drawableTwentyEight;
    public Drawable drawableTwentyNine;
    public Drawable drawableThirty;
    public Drawable drawableThirtyOne;
}
