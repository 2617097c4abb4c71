/*
 * Three store sections, each with a fixed int code from 0 to 2 that getValue returns.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main.store.main;

public enum LEDStoreType {
    THEME(0),
    STICKER(1),
    PERSONALIZE(2);

    private int value;

    private LEDStoreType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
