package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.applanguages;

import java.util.Locale;

/** A keyboard language, named by its locale string such as "en_US". */
public class MyLEDLanguage {

    public final String locale;

    public MyLEDLanguage(String locale) {
        this.locale = locale == null || locale.isEmpty() ? "en_US" : locale;
    }

    public String getLocale() {
        return locale;
    }

    /** The language's own name, e.g. "English (United States)". */
    public String getName() {
        Locale l = toLocale();
        String name = l.getDisplayName(l);
        return name.isEmpty() ? locale : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    /** The language code in capitals, e.g. "EN", as the space key shows it. */
    public String getShortName() {
        return toLocale().getLanguage().toUpperCase(Locale.ROOT);
    }

    Locale toLocale() {
        String[] parts = locale.split("_");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }
}
