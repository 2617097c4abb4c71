package holder;

import keyboard.ime.KeyboardConfig;

/** Holds the process's KeyboardConfig, set once by the application. */
public class ConfigHolder {
    public static KeyboardConfig instance;
}
