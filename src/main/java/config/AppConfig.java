package config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.gardevex.neonkeyboard.coloringkeyboard.R;

import font.FontName;
import prefs.PrefsProvider;

/**
 * The keyboard settings, read from the app's preferences when the application creates the single
 * instance; the number row and suggestion settings again at each keyboard start.
 */
public class AppConfig {

    public static AppConfig instance;

    public final Context context;
    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;

    public boolean initialized;
    public boolean firstLaunchHandled;
    public boolean themeOverridden;
    public boolean animationEnabled;
    public boolean extraRowEnabled;
    public boolean candidateStripEnabled;
    public String fontName;
    public int fontPosition;
    public int generation;
    public boolean isKeyboardInputPlaying;
    public boolean onboardingShown;
    public boolean showKeyboard;

    public AppConfig(Context context) {
        this.context = context.getApplicationContext();
        prefs = PrefsProvider.getPreferences(this.context);
        editor = prefs.edit();
        firstLaunchHandled = prefs.getBoolean(key(R.string.Prefdef_first_launcher), false);
        showKeyboard = prefs.getBoolean(key(R.string.key_show_keyboard), true);
        animationEnabled = prefs.getBoolean(key(R.string.key_enable_animation), true);
        onboardingShown = prefs.getBoolean(key(R.string.key_onboarding_shown), false);
        readKeyboardSettings();
        fontPosition = prefs.getInt(key(R.string.key_font_position), 0);
    }

    /** Reads the number row and suggestion settings again; the keyboard calls it at each start. */
    public void readKeyboardSettings() {
        extraRowEnabled = prefs.getBoolean(key(R.string.pEnableNumberRow), false);
        candidateStripEnabled = !prefs.getBoolean(key(R.string.pRemoveSuggest), false);
    }

    /** Throws IllegalStateException until the application has created the instance. */
    public static AppConfig getInstance() {
        if (instance == null) {
            throw new IllegalStateException();
        }
        return instance;
    }

    private String key(int resId) {
        return context.getResources().getString(resId);
    }

    public void setThemeOverridden(boolean overridden) {
        themeOverridden = overridden;
    }

    public void setOnboardingShown(boolean shown) {
        onboardingShown = shown;
        editor.putBoolean(key(R.string.key_onboarding_shown), shown).apply();
    }

    /** The keyboard still opens itself once on the main screen to show the user how it works. */
    public boolean needsKeyboardSetup() {
        return showKeyboard;
    }

    /** Counts the settings changes that listeners are told about. */
    public int getGeneration() {
        return generation;
    }

    public void setFont(FontName font) {
        fontName = font.name;
        generation++;
        editor.putString(key(R.string.key_font_name), font.name).apply();
    }

    public void setFontPosition(int position) {
        fontPosition = position;
        editor.putInt(key(R.string.key_font_position), position).apply();
    }

    private boolean isLandscape() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private float heightFraction() {
        return isLandscape()
                ? prefs.getFloat(key(R.string.pKeyboardHeightLandscape), 0.3f)
                : prefs.getFloat(key(R.string.pKeyboardHeightPortrait), 0.2f);
    }

    /** The keyboard height in pixels: the set share of the screen height. */
    public int getKeyboardHeight() {
        return (int) (context.getResources().getDisplayMetrics().heightPixels * heightFraction());
    }

    /** How many pixels the set keyboard height is above the default one. */
    public float getHeightOffset() {
        float defaultFraction = isLandscape() ? 0.3f : 0.2f;
        return context.getResources().getDisplayMetrics().heightPixels * (heightFraction() - defaultFraction);
    }

    /** The key label size in pixels, from the text size setting (0 to 1). */
    public int getKeySize() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float sp = 12 + 20 * prefs.getFloat(key(R.string.pkeytextsize), 0.3f);
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics));
    }

    /** The suggestion text size in sp. */
    public int getTextSize() {
        return prefs.getInt("suggetiontextsize", 16);
    }

    public int getSuggestionSize() {
        return getTextSize();
    }

    /** The key sound volume, 0 to 1, as the DIY editor's sound slider sets it; 0 (or unset) means the default. */
    public float getSoundVolume() {
        return prefs.getFloat(key(R.string.key_volume), 0f);
    }
}
