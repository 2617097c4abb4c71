/*
 * Builds the keyboard's language list from the subtypes of every enabled input method whose
 * package is this app's, one entry per distinct locale, and tracks which one is in use. The
 * constructor runs reload(), so the list is never empty once built. The current index persists as
 * its locale string, and reload() matches that string back to an index. getInstance() throws until
 * the static instance field is assigned, which the constructor does not do.
 */
package managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.applanguages.MyLEDLanguage;

import java.util.ArrayList;
import java.util.List;

import prefs.PrefsProvider;

/**
 * The keyboard's languages: the subtypes that this app's input method declares (res/xml/method.xml;
 * en_US when the system lists none), and the one in use, kept in the preference "current_language".
 */
public class ColorPaletteManager {

    static final String PREF_CURRENT = "current_language";

    public static ColorPaletteManager instance;

    public final Context context;
    public final SharedPreferences prefs;
    public final List<MyLEDLanguage> languages = new ArrayList<>();
    public int currentIndex;

    public ColorPaletteManager(Context context) {
        // Falls back to the given context when getApplicationContext() returns null.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.prefs = PrefsProvider.getPreferences(this.context);
        reload();
    }

    public static ColorPaletteManager getInstance() {
        if (instance == null)
            throw new IllegalStateException();
        return instance;
    }

    /** Reads the languages again; the current one stays if it is still declared. */
    public void reload() {
        languages.clear();
        try {
            // A null manager raises a NullPointerException, which lands in the RuntimeException
            // catch below.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
                if (!info.getPackageName().equals(context.getPackageName())) continue;
                for (int i = 0; i < info.getSubtypeCount(); i++) {
                    String locale = info.getSubtypeAt(i).getLocale();
                    // Two subtypes with locale en_US give one entry, since contains() skips a
                    // locale already listed.
                    if (locale != null && !locale.isEmpty() && !contains(locale)) {
                        languages.add(new MyLEDLanguage(locale));
                    }
                }
            }
        } catch (RuntimeException ignored) {
            // No input method service: the default language below.
        }
        // Keeps index 0 valid for getCurrentLanguage().
        if (languages.isEmpty()) languages.add(new MyLEDLanguage("en_US"));
        String current = prefs.getString(PREF_CURRENT, null);
        // With no saved locale, or one no longer declared, the first language becomes current.
        currentIndex = 0;
        for (int i = 0; i < languages.size(); i++) {
            if (languages.get(i).getLocale().equals(current)) currentIndex = i;
        }
    }

    public MyLEDLanguage getCurrentLanguage() {
        return languages.get(currentIndex);
    }

    public void setCurrentLanguage(int index) {
        // An out-of-range index changes nothing and saves nothing.
        if (index < 0 || index >= languages.size()) return;
        currentIndex = index;
        // apply() writes the preference in the background.
        prefs.edit().putString(PREF_CURRENT, languages.get(index).getLocale()).apply();
    }

    private boolean contains(String locale) {
        for (MyLEDLanguage l : languages) {
            if (l.getLocale().equals(locale)) return true;
        }
        return false;
    }
}
