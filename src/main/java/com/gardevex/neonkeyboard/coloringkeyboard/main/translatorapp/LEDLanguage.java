package com.gardevex.neonkeyboard.coloringkeyboard.main.translatorapp;

/**
 * The translator's languages, in the order of R.array.inLanguages (AUTO_DETECT first; the output
 * list is the same without it). toString() is the language code sent as sl/tl to the translation
 * service and, for most languages, handed to the speech recognizer.
 */
public enum LEDLanguage {
    AUTO_DETECT("auto"),
    ARABIC("ar"),
    BENGALI("bn"),
    BULGARIAN("bg"),
    BURMESE("my"),
    CATALAN("ca"),
    CHINESE_SIMPLIFIED("zh-CN"),
    CZECH("cs"),
    DANISH("da"),
    DUTCH("nl"),
    ENGLISH("en"),
    ESTONIAN("et"),
    FRENCH("fr"),
    FILIPINO("tl"),
    FINNISH("fi"),
    GERMAN("de"),
    GREEK("el"),
    GUJARATI("gu"),
    HAITIAN_CREOLE("ht"),
    HEBREW("iw"),
    HINDI("hi"),
    HUNGARIAN("hu"),
    INDONESIAN("id"),
    ITALIAN("it"),
    JAPANESE("ja"),
    KANNADA("kn"),
    KHMER("km"),
    KOREAN("ko"),
    LATVIAN("lv"),
    LITHUANIAN("lt"),
    MALAY("ms"),
    MALAYALAM("ml"),
    MARATHI("mr"),
    NEPALI("ne"),
    NORWEGIAN("no"),
    PERSIAN("fa"),
    POLISH("pl"),
    PORTUGUESE("pt"),
    PUNJABI("pa"),
    ROMANIAN("ro"),
    RUSSIAN("ru"),
    SLOVAK("sk"),
    SLOVENIAN("sl"),
    SPANISH("es"),
    SWEDISH("sv"),
    CHINESE_TRADITIONAL("zh-TW"),
    TAMIL("ta"),
    TELUGU("te"),
    TURKISH("tr"),
    THAI("th"),
    UKRAINIAN("uk"),
    URDU("ur"),
    VIETNAMESE("vi");

    private final String code;

    LEDLanguage(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return code;
    }
}
