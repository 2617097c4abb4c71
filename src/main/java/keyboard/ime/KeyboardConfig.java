package keyboard.ime;

import config.AppConfig;

/** The keyboard's view of the app settings, made once per process by the application. */
public class KeyboardConfig {

    public final AppConfig appConfig;

    public KeyboardConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }
}
