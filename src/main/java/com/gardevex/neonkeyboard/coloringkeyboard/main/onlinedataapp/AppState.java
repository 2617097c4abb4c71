package com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp;

import app.model.DisplayConfig;

/**
 * Values the DIY editor keeps while a theme is built (sizes, sound, layer transparencies, the
 * config of the last saved theme), and whether a boost screen is paused.
 */
public class AppState {
    public static AppState instance = new AppState();
    public static boolean paused;
    public static int suggestionSize;
    public static int keySize;
    public static float soundProgress;
    public static float soundLevel;
    public static float defaultVolume = 0.5f;
    public static int sparkleTransparency = 255;
    public static int animationTransparency = 255;
    public static int fallingTransparency = 255;
    public static DisplayConfig diyConfig;
}
