/*
 * Keeps the keyboard's current font and Typeface and tells registered FontListeners when they
 * change. The constructor starts from Typeface.DEFAULT, reads the saved font name through
 * AppConfig and loads it off the UI thread with LoadFontTask. That task swaps in the typeface and
 * notifies listeners in onPostExecute. The apply methods take a font synchronously from the fonts
 * directory, a given file or a ready Typeface. They then update currentFont, generation and
 * position, push the font to AppConfig, notify listeners and store the position. getInstance
 * throws until the static instance field is set; nothing in this class sets it.
 */
package font;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import listeners.ListenerList;
import prefs.PrefsProvider;
import config.AppConfig;
import storage.StoragePaths;

public class FontManager {

    public SharedPreferences prefs;
    public final ListenerList listeners = new ListenerList<FontListener>();
    public List<FontName> fonts;
    public FontName currentFont;
    public Typeface typeface;
    /**
     * Read from AppConfig on each successful apply and passed to every listener with the change.
     */
    public int generation;
    /**
     * Stays 0 until an apply method runs, so the startup load reports position 0.
     */
    public int position;

    public static FontManager instance;

    public FontManager(Context context) {
        typeface = Typeface.DEFAULT;
        prefs = PrefsProvider.getDefault(context.getApplicationContext());
        final AppConfig config = AppConfig.getInstance();
        // Lazily read the stored font name into the config cache
        if (config.fontName == null)
            config.fontName = config.prefs.getString(config.context.getResources().getString(2131952026), null);
        // A missing saved name gives a FontName with a null name, which counts as default, so the
        // first load yields Typeface.DEFAULT.
        final String fontName = config.fontName;
        currentFont = new FontName(fontName);
        new LoadFontTask(currentFont, true).execute();
    }

    public static FontManager getInstance() {
        if (instance == null)
            throw new IllegalStateException();

        return instance;
    }

    /**
     * Creates the fonts directory on first use; if mkdirs fails, the result is ignored and later
     * shows up as a failed Typeface load.
     */
    public File getFontDir() {
        final File fontDir = new File(StoragePaths.getFontsPath());

        if (!fontDir.exists())
            fontDir.mkdirs();

        return fontDir;
    }

    public class LoadFontTask extends AsyncTask<Void, Void, Boolean> {

        public final FontName font;
        public Typeface loadedTypeface;
        public boolean notifyListeners;

        public LoadFontTask(final FontName font, final boolean notifyListeners) {
            this.font = font;
            this.notifyListeners = notifyListeners;
        }

        @Override
        public Boolean doInBackground(Void... params) {

            // A task cancelled before it starts reports failure, so onPostExecute changes nothing.
            if (isCancelled())
                return false;

            boolean success = true;
            loadedTypeface = null;

            if (font.isDefault())
                loadedTypeface = Typeface.DEFAULT;
            else
                try {
                    // Fonts are looked up by name inside the fonts directory; any error, including
                    // a missing file, is caught and returns false.
                    final File src = new File(getFontDir(), font.name);
                    loadedTypeface = Typeface.createFromFile(src);
                } catch (Throwable e) {
                    success = false;
                }

            return success;
        }

        @Override
        public void onPostExecute(Boolean success) {

            // A failed or cancelled load keeps the previous typeface and sends no events.
            if (!success || isCancelled())
                return;

            typeface = loadedTypeface;

            for (final Iterator<FontListener> iterator = listeners.iterator(); iterator.hasNext(); )
                iterator.next().onFontChanged(notifyListeners, position, generation);
        }
    }


    /**
     * Loads jazzFont on the calling thread and records it in prefs: "Default" for the default
     * font, otherwise the file's absolute path with source "sdcard". On the file path, the writes
     * follow createFromFile, so a bad file leaves prefs and state untouched.
     */
    public void applyFont(final FontName jazzFont, final boolean notifyListeners, final int position) {
        Typeface loadedTypeface = null;
        boolean success = true;

        if (jazzFont.isDefault()) {
            loadedTypeface = Typeface.DEFAULT;
            // Each commit is a separate synchronous write, so this path writes three times.
            prefs.edit().putString("curr_font", "Default").commit();
            prefs.edit().putString("fontfrom", "Default").commit();
            prefs.edit().putBoolean("isFontExternal", true).commit();
        } else {
            try {
                final File src = new File(getFontDir(), jazzFont.name);
                loadedTypeface = Typeface.createFromFile(src);
                prefs.edit().putString("curr_font", src.getAbsolutePath()).commit();
                prefs.edit().putString("fontfrom", "sdcard").commit();
                prefs.edit().putBoolean("isFontExternal", true).commit();

            } catch (Throwable e) {
                success = false;
            }
        }
        if (success) {
            currentFont = jazzFont;
            typeface = loadedTypeface;
            // generation is read before AppConfig.setFont runs below, and that value goes to
            // listeners.
            generation = AppConfig.getInstance().getGeneration();
            this.position = position;

            AppConfig.getInstance().setFont(currentFont);
            for (final Iterator<FontListener> iterator = listeners.iterator(); iterator.hasNext(); )
                iterator.next().onFontChanged(notifyListeners, this.position, generation);

            // The position is stored only after every listener has been told.
            AppConfig.getInstance().setFontPosition(position);
        }
    }

    /**
     * Does the same bookkeeping as applyFont, but with a Typeface already built, so nothing is
     * loaded, nothing can fail and no prefs are written.
     */
    public void applyTypeface(FontName name, Typeface typeface, final boolean notifyListeners, final int position) {
        currentFont = name;
        this.typeface = typeface;
        this.generation = AppConfig.getInstance().getGeneration();
        this.position = position;

        AppConfig.getInstance().setFont(currentFont);
        final ListenerList<FontListener> listeners = this.listeners;
        for (final Iterator<FontListener> iterator = listeners.iterator(); iterator.hasNext(); )
            iterator.next().onFontChanged(notifyListeners, this.position, generation);

        AppConfig.getInstance().setFontPosition(position);
    }

    /**
     * Loads from any given file instead of the fonts directory and, unlike applyFont, writes no
     * prefs; for a default FontName the file is ignored.
     */
    public void applyFontFile(final FontName jazzFont, final File file, final boolean notifyListeners, final int position) {
        Typeface loadedTypeface = null;
        boolean success = true;
        if (jazzFont.isDefault()) {
            loadedTypeface = Typeface.DEFAULT;
        } else {
            try {
                final File src = file;
                loadedTypeface = Typeface.createFromFile(src);

            } catch (Throwable e) {
                success = false;
            }
        }
        if (success) {
            currentFont = jazzFont;
            typeface = loadedTypeface;
            generation = AppConfig.getInstance().getGeneration();
            this.position = position;

            AppConfig.getInstance().setFont(currentFont);
            final ListenerList<FontListener> listeners = this.listeners;
            for (final Iterator<FontListener> iterator = listeners.iterator(); iterator.hasNext(); )
                iterator.next().onFontChanged(notifyListeners, this.position, generation);

            AppConfig.getInstance().setFontPosition(position);
        }
    }

    /**
     * Only the file's name is kept, so the font is loaded from the fonts directory, not from
     * fontFile's own folder; for example, /x/y/a.ttf loads a.ttf inside getFontDir().
     */
    public void applyFromFile(File fontFile, int position) {
        FontName name = new FontName(fontFile.getName());
        applyFont(name, true, position);
    }

    public interface FontListener {

        /**
         * important carries the caller's notifyListeners flag unchanged.
         */
        public void onFontChanged(boolean important, int position, int generation);

    }
}
