package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appcustom.MyLEDCustomSlot;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appgo.LEDApkThemeInstaller;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appgo.LEDInstalledThemeDescription;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appgo.ThemeInstaller;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.theme.SlotManager;
import listeners.ListenerList;
import prefs.PrefsProvider;
import storage.StoragePaths;
import theme.ThemeConfig;

/**
 * The registry of installed themes and of the current one.
 * <p>
 * A theme is a folder holding resources.json (and description.json, previews, images) under
 * StoragePaths' themes folder (bundled and downloaded themes) or its DIY folder (themes saved in
 * the DIY editor); a theme imported from a theme APK is such a folder too, marked "res_type":"apk"
 * in its description.json. The custom slot theme has the id {@link #CUSTOM_THEME_ID}.
 * The current theme is saved in the preferences; ThemeListeners hear when it changes and
 * ThemesListeners when the list changes.
 */
public class ThemeManager {

    public static final int CUSTOM_THEME_ID = 999999999;
    static final String PREF_CURRENT_PATH = "current_theme_path";
    static final String PREF_CURRENT_ID = "current_theme_id";
    static final String PREF_PACKAGE_THEMES = "package_themes";

    public static ThemeManager instance;
    /** Theme id to show while typing in the app with this package name (a theme APK's preview). */
    public static Map<String, Integer> packageThemes = new HashMap<>();

    public interface ThemesListener {
        void onThemesChanged(List<MyLEDInstalledThemeDescription> themes);
    }

    public interface ThemeListener {
        default void onThemeApplied(MyLEDInstalledThemeDescription theme) {
        }
    }

    public final Context context;
    public final SharedPreferences prefs;
    public final ListenerList<ThemesListener> themesListeners = new ListenerList<>();
    public final ListenerList<ThemeListener> listeners = new ListenerList<>();
    public final List<MyLEDInstalledThemeDescription> allThemes = Collections.synchronizedList(new ArrayList<>());
    public final List<MyLEDInstalledThemeDescription> diyThemes = Collections.synchronizedList(new ArrayList<>());
    public MyLEDInstalledThemeDescription currentTheme;
    public MyLEDInstalledThemeDescription savedTheme;

    public ThemeManager(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.prefs = PrefsProvider.getPreferences(this.context);
    }

    public static ThemeManager getInstance() {
        if (instance == null)
            throw new IllegalStateException();
        return instance;
    }

    /** Reads the per-app themes and the installed themes, and restores the saved current theme. */
    public void load() {
        packageThemes.clear();
        try {
            JSONObject o = new JSONObject(prefs.getString(PREF_PACKAGE_THEMES, "{}"));
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String pkg = it.next();
                packageThemes.put(pkg, o.getInt(pkg));
            }
        } catch (JSONException ignored) {
        }
        loadThemes();
        String path = prefs.getString(PREF_CURRENT_PATH, null);
        int id = prefs.getInt(PREF_CURRENT_ID, 0);
        MyLEDInstalledThemeDescription current = null;
        if (id == CUSTOM_THEME_ID) {
            current = customTheme();
        } else {
            for (MyLEDInstalledThemeDescription t : getInstalledThemes()) {
                if (path != null && t instanceof LEDInstalledThemeDescription
                        && path.equals(((LEDInstalledThemeDescription) t).path)) {
                    current = t;
                    break;
                }
            }
        }
        if (current == null) current = defaultTheme();
        currentTheme = current;
        savedTheme = current;
        if (current instanceof LEDInstalledThemeDescription) {
            OnlineDataState.current = (LEDInstalledThemeDescription) current;
        }
    }

    /** Scans the themes folder and the DIY folder again and tells the ThemesListeners. */
    public void loadThemes() {
        if (StoragePaths.rootPath == null) new StoragePaths(context);
        List<MyLEDInstalledThemeDescription> found = new ArrayList<>();
        List<MyLEDInstalledThemeDescription> diy = new ArrayList<>();
        scan(StoragePaths.getThemesDir(), false, found);
        scan(StoragePaths.getRootPath(), true, diy);
        found.addAll(diy);
        synchronized (allThemes) {
            allThemes.clear();
            allThemes.addAll(found);
        }
        synchronized (diyThemes) {
            diyThemes.clear();
            diyThemes.addAll(diy);
        }
        notifyThemesChanged();
    }

    public void refresh() {
        loadThemes();
    }

    private void scan(String dir, boolean isDiy, List<MyLEDInstalledThemeDescription> out) {
        File[] folders = new File(dir).listFiles();
        if (folders == null) return;
        for (File folder : folders) {
            if (!new File(folder, ThemeFiles.RESOURCES_JSON).isFile()) continue;
            try {
                LEDInstalledThemeDescription desc = ThemeInstaller.getInstance().installTheme(
                        new ThemeFiles.LocalThemeSource(folder.getPath()), 1, folder.getPath());
                if (isDiy) {
                    desc.from = "diy_advanced";
                    desc.loaderId = 1;
                } else {
                    readOrigin(folder, desc);
                }
                out.add(desc);
            } catch (Exception ignored) {
                // A folder that can't be read is no theme.
            }
        }
        // Bundled themes first, then the newest first.
        Collections.sort(out, new Comparator<MyLEDInstalledThemeDescription>() {
            @Override
            public int compare(MyLEDInstalledThemeDescription a, MyLEDInstalledThemeDescription b) {
                boolean da = "default".equals(a.from), db = "default".equals(b.from);
                if (da != db) return da ? -1 : 1;
                if (da) return String.valueOf(a.name).compareTo(String.valueOf(b.name));
                return Long.compare(b.timestamp, a.timestamp);
            }
        });
    }

    /**
     * A theme imported from an APK says so in its description.json; a downloaded theme's folder is
     * named "<name>_<id>"; any other folder in the themes folder came bundled with the app.
     */
    private void readOrigin(File folder, LEDInstalledThemeDescription desc) {
        try {
            JSONObject d = new JSONObject(ThemeFiles.readText(new ThemeFiles.LocalThemeSource(folder.getPath()), ThemeFiles.DESCRIPTION_JSON));
            if ("apk".equals(d.optString("res_type"))) {
                desc.resType = "apk";
                desc.from = "sdcard";
                return;
            }
        } catch (Exception ignored) {
        }
        desc.from = folder.getName().matches(".*_\\d+") ? "sdcard" : "default";
    }

    /** The theme folders, then the custom slots that have a saved preview (confirmed simple themes). */
    public List<MyLEDInstalledThemeDescription> getInstalledThemes() {
        List<MyLEDInstalledThemeDescription> themes;
        synchronized (allThemes) {
            themes = new ArrayList<>(allThemes);
        }
        if (SlotManager.instance != null) {
            for (MyLEDCustomSlot slot : SlotManager.instance.slots) {
                if (slot.description != null && new File(slot.description.getThumbnailUri().getPath()).isFile()) {
                    themes.add(slot.description);
                }
            }
        }
        return themes;
    }

    public MyLEDInstalledThemeDescription getCurrentTheme() {
        return currentTheme;
    }

    public MyLEDInstalledThemeDescription getSavedTheme() {
        return savedTheme;
    }

    /** Remembers the current theme, so cancelTheme can go back to it. */
    public void prepareApply() {
        savedTheme = currentTheme;
    }

    public void resetTheme() {
        prepareApply();
    }

    /**
     * Makes the theme current, saves it and tells the ThemeListeners, and the ThemesListeners
     * (their rows mark the current theme; a theme just saved in the DIY editor is new to them).
     * False when it can't be shown: an APK theme whose package is gone, or a folder without
     * resources.json.
     */
    public boolean applyTheme(MyLEDInstalledThemeDescription theme) {
        if (theme == null) return false;
        if (theme instanceof LEDInstalledThemeDescription) {
            LEDInstalledThemeDescription desc = (LEDInstalledThemeDescription) theme;
            if ("apk".equals(desc.resType) && desc.packageName != null && !desc.packageName.isEmpty()
                    && !isPackageInstalled(desc.packageName)) {
                return false;
            }
            if (desc.path != null && !new File(desc.path, ThemeFiles.RESOURCES_JSON).isFile()) {
                return false;
            }
            OnlineDataState.current = desc;
        }
        if (theme.id == CUSTOM_THEME_ID) {
            // A custom slot's row: that slot becomes the selected one, which getTheme draws.
            SlotManager slots = SlotManager.getInstance();
            for (int i = 0; i < slots.slots.size(); i++) {
                if (theme.equals(slots.slots.get(i).description)) slots.setCurrentSlot(i);
            }
        }
        if (currentTheme != null && !currentTheme.equals(theme)) savedTheme = currentTheme;
        currentTheme = theme;
        prefs.edit()
                .putInt(PREF_CURRENT_ID, theme.id)
                .putString(PREF_CURRENT_PATH, theme instanceof LEDInstalledThemeDescription
                        ? ((LEDInstalledThemeDescription) theme).path : null)
                .apply();
        notifyThemeApplied(theme);
        notifyThemesChanged();
        return true;
    }

    /** Applies the installed theme with this id (a downloaded theme's online id). */
    public boolean applyTheme(int id) {
        MyLEDInstalledThemeDescription theme = findTheme(id);
        if (theme == null && id != CUSTOM_THEME_ID) {
            loadThemes();
            theme = findTheme(id);
        }
        return applyTheme(theme);
    }

    public void selectTheme(int id) {
        applyTheme(id);
    }

    public void selectThemeById(int id) {
        applyTheme(id);
    }

    public void setSelectedTheme(MyLEDInstalledThemeDescription theme) {
        applyTheme(theme);
    }

    public void restoreTheme(MyLEDInstalledThemeDescription theme) {
        applyTheme(theme);
    }

    /** Takes back the theme with this id if it is current: the theme before it returns. */
    public void cancelTheme(int id) {
        for (Iterator<Map.Entry<String, Integer>> it = packageThemes.entrySet().iterator(); it.hasNext(); ) {
            if (it.next().getValue() == id) it.remove();
        }
        savePackageThemes();
        if (currentTheme != null && currentTheme.id == id) {
            MyLEDInstalledThemeDescription back = savedTheme != null && savedTheme.id != id ? savedTheme : defaultTheme();
            if (back != null && back.id != id) applyTheme(back);
        }
    }

    /**
     * Applies the installed theme of a theme package (or with that name); with a zip path and an
     * id, the theme is imported from the zip first.
     */
    public boolean loadTheme(String packageName, String zipPath, Integer themeId) {
        if (packageName == null || packageName.isEmpty()) return false;
        MyLEDInstalledThemeDescription theme = findByPackage(packageName);
        if (theme == null && zipPath != null && !zipPath.isEmpty() && themeId != null) {
            theme = LEDApkThemeInstaller.importTheme(context, packageName, zipPath, themeId);
        }
        return applyTheme(theme);
    }

    /** The loaded colours and drawables of a theme, for drawing or editing it. */
    public ThemeConfig getTheme(MyLEDInstalledThemeDescription theme) {
        if (theme != null && theme.id == CUSTOM_THEME_ID && SlotManager.instance != null) {
            return ThemeConfig.fromStyle(theme.name, SlotManager.getInstance().getStyle(context));
        }
        String folder = StoragePaths.getResourcesDir();
        if (theme instanceof LEDInstalledThemeDescription && ((LEDInstalledThemeDescription) theme).path != null) {
            folder = ((LEDInstalledThemeDescription) theme).path;
        }
        return ThemeConfig.load(folder, theme == null ? null : theme.name,
                ThemeInstaller.getInstance().load(new ThemeFiles.LocalThemeSource(folder)));
    }

    /**
     * Forgets a theme and deletes its folder. If it was current, the theme before it (or the
     * first bundled theme) becomes current.
     */
    public void removeTheme(MyLEDInstalledThemeDescription theme) {
        if (theme == null) return;
        allThemes.remove(theme);
        diyThemes.remove(theme);
        if (theme instanceof LEDInstalledThemeDescription && ((LEDInstalledThemeDescription) theme).path != null) {
            deleteRecursively(new File(((LEDInstalledThemeDescription) theme).path));
        }
        if (theme.equals(currentTheme)) {
            MyLEDInstalledThemeDescription back = savedTheme != null && !theme.equals(savedTheme) ? savedTheme : defaultTheme();
            currentTheme = null;
            if (back != null) {
                applyTheme(back);
            } else {
                prefs.edit().remove(PREF_CURRENT_ID).remove(PREF_CURRENT_PATH).apply();
            }
        }
        notifyThemesChanged();
    }

    public void removeListener(Object listener) {
        removeFrom(themesListeners, listener);
        removeFrom(listeners, listener);
    }

    public void addPackageTheme(String packageName, int id) {
        packageThemes.put(packageName, id);
        savePackageThemes();
    }

    // ------------------------------------------------------------------

    MyLEDInstalledThemeDescription findTheme(int id) {
        if (id == CUSTOM_THEME_ID) return customTheme();
        for (MyLEDInstalledThemeDescription t : getInstalledThemes()) {
            if (t.id == id) return t;
        }
        return null;
    }

    MyLEDInstalledThemeDescription findByPackage(String packageName) {
        for (MyLEDInstalledThemeDescription t : getInstalledThemes()) {
            if (t instanceof LEDInstalledThemeDescription
                    && packageName.equals(((LEDInstalledThemeDescription) t).packageName)
                    || packageName.equals(t.name)) {
                return t;
            }
        }
        return null;
    }

    private MyLEDInstalledThemeDescription customTheme() {
        try {
            SlotManager slots = SlotManager.getInstance();
            return slots.createDescription(slots.getSelectedIndex());
        } catch (IllegalStateException e) {
            return null;
        }
    }

    private MyLEDInstalledThemeDescription defaultTheme() {
        List<MyLEDInstalledThemeDescription> themes = getInstalledThemes();
        for (MyLEDInstalledThemeDescription t : themes) {
            if ("default".equals(t.from)) return t;
        }
        return themes.isEmpty() ? null : themes.get(0);
    }

    private boolean isPackageInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void savePackageThemes() {
        prefs.edit().putString(PREF_PACKAGE_THEMES, new JSONObject(new HashMap<>(packageThemes)).toString()).apply();
    }

    static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteRecursively(child);
        }
        file.delete();
    }

    private static void removeFrom(ListenerList<?> list, Object listener) {
        for (Iterator<?> it = list.references.iterator(); it.hasNext(); ) {
            Object o = ((WeakReference<?>) it.next()).get();
            if (o == null || o == listener) it.remove();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> alive(ListenerList<T> list) {
        List<T> out = new ArrayList<>();
        for (Object ref : new ArrayList<Object>(list.references)) {
            T t = ((WeakReference<T>) ref).get();
            if (t != null) out.add(t);
        }
        return out;
    }

    private void onMainThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }

    private void notifyThemesChanged() {
        final List<MyLEDInstalledThemeDescription> themes = getInstalledThemes();
        onMainThread(new Runnable() {
            @Override
            public void run() {
                for (ThemesListener l : alive(themesListeners)) l.onThemesChanged(themes);
            }
        });
    }

    private void notifyThemeApplied(final MyLEDInstalledThemeDescription theme) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                for (ThemeListener l : alive(listeners)) l.onThemeApplied(theme);
            }
        });
    }
}
