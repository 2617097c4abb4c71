package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appboost;

/**
 *  Enum class to differentiate between the two types of Temperature units.
 */
public enum LEDTemperatureUnit {

    /**
     * The celsius type.
     */
    CELSIUS,

    /**
     * The fahrenheit type.
     */
    FAHRENHEIT
}
