package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.apputils;

/**
 * How the user's country was found.
 */
public final class MyLEDTCountryUtils {

    public enum Method {
        /** From the SIM card's country. */
        SIM,
        /** From the mobile network's country. */
        NETWORK,
        /** From the device language settings. */
        LOCALE
    }

    private MyLEDTCountryUtils() {
    }
}
