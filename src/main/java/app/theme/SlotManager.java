/*
 * The slot list is stored as one JSON array string under PREF_SLOTS, and the selection as an int
 * under PREF_INDEX. The constructor calls reload(), which parses the list, keeps the index in
 * range and rebuilds each slot's description from its position; saveSlots() writes both keys back
 * together. The getters read the current slot and fall back to fixed defaults when there is none,
 * and getStyle() turns that slot into a KeyboardStyle using ThemePresets. getInstance() only
 * returns instance once some caller has assigned it; the constructor does not.
 */
package app.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.MyLEDInstalledThemeDescription;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appcustom.MyLEDCustomSlot;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appgo.LEDInstalledThemeDescription;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import background.BackgroundTheme;
import images.ImageFiles;
import keycolors.FuncKeyLabelColorTheme;
import keycolors.KeyColorTheme;
import keycolors.KeyLabelColorTheme;
import keyshape.KeyShapeTheme;
import prefs.PrefsProvider;
import storage.StoragePaths;
import style.KeyboardStyle;

/**
 * The custom slot themes and which one is selected, kept as JSON in the preferences. There is
 * always at least one slot.
 */
public class SlotManager {

    static final String PREF_SLOTS = "custom_slots";
    static final String PREF_INDEX = "custom_slot_index";

    /**
     * Stays null until assigned from outside, and getInstance throws while it is null.
     */
    public static SlotManager instance;

    public final SharedPreferences prefs;
    /**
     * reload assigns a new list instead of clearing this one, so a caller holding the old list
     * keeps the old slots.
     */
    public List<MyLEDCustomSlot> slots = new ArrayList<>();
    /**
     * Kept within 0 to slots.size()-1 by reload and setCurrentSlot.
     */
    public int currentIndex;

    public SlotManager(Context context) {
        // Prefers the application context so the manager does not hold an activity; if that is
        // null it uses the given context.
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        prefs = PrefsProvider.getPreferences(app);
        // Runs before reload(), which builds descriptions from preview files found through
        // ImageFiles.
        if (StoragePaths.rootPath == null) new StoragePaths(app);
        reload();
    }

    public static SlotManager getInstance() {
        // Thrown with no message while instance is unassigned.
        if (instance == null)
            throw new IllegalStateException();
        return instance;
    }

    /** Reads the slots and the selection back from the preferences. */
    public void reload() {
        List<MyLEDCustomSlot> loaded = new ArrayList<>();
        try {
            // A missing key parses as "[]", which ends up as a single default slot.
            JSONArray array = new JSONArray(prefs.getString(PREF_SLOTS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws on an element that is not an object; the catch then ends
                // the loop and only slots before that element are kept.
                loaded.add(fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException ignored) {
        }
        if (loaded.isEmpty()) loaded.add(new MyLEDCustomSlot());
        slots = loaded;
        // An out-of-range stored index, e.g. 3 with two slots, resets to 0 in memory; the
        // preference keeps 3 until the next save.
        currentIndex = prefs.getInt(PREF_INDEX, 0);
        if (currentIndex < 0 || currentIndex >= slots.size()) currentIndex = 0;
        // Descriptions follow position: slot i gets the name "Custom (i+1)" and the preview file
        // slot_preview_i.png.
        for (int i = 0; i < slots.size(); i++) {
            slots.get(i).description = createDescription(i);
        }
    }

    public void saveSlots() {
        JSONArray array = new JSONArray();
        for (MyLEDCustomSlot slot : slots) {
            array.put(toJson(slot));
        }
        // commit() writes synchronously and both keys go in one edit, so the list and the index
        // are stored together.
        prefs.edit().putString(PREF_SLOTS, array.toString()).putInt(PREF_INDEX, currentIndex).commit();
    }

    public int getSelectedIndex() {
        return currentIndex;
    }

    public void setCurrentSlot(int index) {
        // An out-of-range index is ignored without error and nothing is written.
        if (index < 0 || index >= slots.size()) return;
        currentIndex = index;
        prefs.edit().putInt(PREF_INDEX, index).commit();
    }

    public MyLEDCustomSlot getSlot(int index) {
        // Null for any index outside the list.
        return index >= 0 && index < slots.size() ? slots.get(index) : null;
    }

    public MyLEDCustomSlot getCurrentSlot() {
        return getSlot(currentIndex);
    }

    public String getPreviewFileName(int index) {
        // Tied to the slot's position, e.g. index 0 gives "slot_preview_0.png", not to its
        // contents.
        return "slot_preview_" + index + ".png";
    }

    /** The slot as a theme of the installed list: the custom theme id, with its saved preview. */
    public MyLEDInstalledThemeDescription createDescription(int index) {
        File preview = ImageFiles.getFile(getPreviewFileName(index));
        // Every slot uses CUSTOM_THEME_ID, so descriptions differ only in name and preview.
        MyLEDInstalledThemeDescription desc = new LEDInstalledThemeDescription(
                Uri.fromFile(preview), "Custom " + (index + 1), "", null, null, ThemeManager.CUSTOM_THEME_ID, 0, null);
        // Because this is not "sdcard", ThemeListAdapter shows no delete button for slot themes.
        desc.from = "diy_simple";
        return desc;
    }

    public String getBackgroundPath() {
        MyLEDCustomSlot slot = getCurrentSlot();
        // "" when there is no slot or its path is null.
        return slot == null || slot.gif_bg_path == null ? "" : slot.gif_bg_path;
    }

    public int getTransparency() {
        MyLEDCustomSlot slot = getCurrentSlot();
        // These fallbacks (100, 100, 0, 20, 50, 50, MIRROR) match the defaults fromJson uses for
        // missing keys.
        return slot == null ? 100 : slot.transparency;
    }

    public int getTopTransparency() {
        MyLEDCustomSlot slot = getCurrentSlot();
        return slot == null ? 100 : slot.top_transparancy;
    }

    public int getLedEffectType() {
        MyLEDCustomSlot slot = getCurrentSlot();
        return slot == null ? 0 : slot.led_effect_type;
    }

    public int getLedEffectSpeed() {
        MyLEDCustomSlot slot = getCurrentSlot();
        return slot == null ? 20 : slot.led_effect_speed;
    }

    public int getLedEffectAngle() {
        MyLEDCustomSlot slot = getCurrentSlot();
        return slot == null ? 50 : slot.led_effect_angle;
    }

    public int getLedEffectColorRange() {
        MyLEDCustomSlot slot = getCurrentSlot();
        return slot == null ? 50 : slot.led_effect_color_range;
    }

    public Shader.TileMode getLedEffectMode() {
        MyLEDCustomSlot slot = getCurrentSlot();
        return slot == null ? Shader.TileMode.MIRROR : slot.led_effect_mode;
    }

    public ArrayList<Integer> getRgbColors() {
        MyLEDCustomSlot slot = getCurrentSlot();
        // Returns a copy, so a caller changing the list leaves the slot unchanged.
        return slot == null ? new ArrayList<Integer>() : new ArrayList<>(slot.al_rbg_colors);
    }

    /**
     * The look of the selected slot for the keyboard: its presets, or flat custom colours where
     * it has no preset (the DIY slot editor shades those further while editing), its image and
     * LED effect.
     */
    public KeyboardStyle getStyle(Context context) {
        // No null check: this relies on reload leaving at least one slot and currentIndex in
        // range.
        MyLEDCustomSlot slot = getCurrentSlot();
        KeyboardStyle style = new KeyboardStyle();
        List<BackgroundTheme> backgrounds = ThemePresets.getBackgrounds(context);
        // An index outside the presets, such as fromJson's default -1, gives a "custom" background
        // with bg_color in all six places.
        style.backgroundTheme = slot.indexBackground >= 0 && slot.indexBackground < backgrounds.size()
                ? new BackgroundTheme(backgrounds.get(slot.indexBackground))
                : new BackgroundTheme("custom", slot.bg_color, slot.bg_color, slot.bg_color, slot.bg_color, slot.bg_color, slot.bg_color);
        // 0 counts as unset, so the preset's bar colour stays; a fully transparent black override
        // is therefore impossible.
        if (slot.topBarColor != 0) style.backgroundTheme.topBarColor = slot.topBarColor;
        if (slot.topMenuColor != 0) style.backgroundTheme.topMenuColor = slot.topMenuColor;
        List<KeyColorTheme> keyColors = ThemePresets.getKeyColors(context);
        style.keyColorTheme = slot.indexKeyColor >= 0 && slot.indexKeyColor < keyColors.size()
                ? new KeyColorTheme(keyColors.get(slot.indexKeyColor))
                : new KeyColorTheme(slot.key_color, slot.key_color, slot.key_color, slot.func_font_color, slot.topBarColor, slot.key_color);
        List<KeyLabelColorTheme> labels = ThemePresets.getKeyLabelColors(context);
        style.keyLabelColorTheme = slot.indexKeyLabelColor >= 0 && slot.indexKeyLabelColor < labels.size()
                ? new KeyLabelColorTheme(labels.get(slot.indexKeyLabelColor))
                : new KeyLabelColorTheme(slot.font_color, slot.font_color, slot.font_color, slot.font_color, slot.font_color, 0);
        List<FuncKeyLabelColorTheme> funcLabels = ThemePresets.getFuncKeyLabelColors(context);
        style.funcKeyLabelColorTheme = slot.indexFuncKeyLabelColor >= 0 && slot.indexFuncKeyLabelColor < funcLabels.size()
                ? new FuncKeyLabelColorTheme(funcLabels.get(slot.indexFuncKeyLabelColor))
                : new FuncKeyLabelColorTheme(slot.func_font_color);
        List<KeyShapeTheme> shapes = ThemePresets.getKeyShapes();
        // Shapes have no custom branch: an out-of-range index such as -1 uses preset 0, so
        // getKeyShapes must return at least one shape.
        style.keyShapeTheme = new KeyShapeTheme(shapes.get(slot.indexKeyShape >= 0 && slot.indexKeyShape < shapes.size() ? slot.indexKeyShape : 0));
        // Without the flag, or when the file is missing, the background keeps only its colours.
        if (slot.hasImage && new File(getBackgroundPath()).isFile()) {
            // Drawable.createFromPath returns null when the file cannot be decoded, and that null
            // is passed on to setImage.
            style.backgroundTheme.setImage(Drawable.createFromPath(getBackgroundPath()));
        }
        style.transparency = slot.transparency;
        style.topTransparency = slot.top_transparancy;
        style.ledEffectType = slot.led_effect_type;
        style.ledEffectSpeed = slot.led_effect_speed;
        style.ledEffectAngle = slot.led_effect_angle;
        style.ledEffectColorRange = slot.led_effect_color_range;
        style.ledEffectMode = slot.led_effect_mode;
        // Goes through getRgbColors so the style gets its own copy of the slot's list.
        style.rgbColors = getRgbColors();
        return style;
    }

    static JSONObject toJson(MyLEDCustomSlot s) {
        JSONObject o = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a null path is read back by
            // fromJson as "".
            o.put("gif_bg_path", s.gif_bg_path);
            o.put("indexBackground", s.indexBackground);
            o.put("hasImage", s.hasImage);
            o.put("indexKeyColor", s.indexKeyColor);
            o.put("indexKeyLabelColor", s.indexKeyLabelColor);
            o.put("indexKeyShape", s.indexKeyShape);
            o.put("transparency", s.transparency);
            o.put("top_transparancy", s.top_transparancy);
            o.put("bg_color", s.bg_color);
            o.put("font_color", s.font_color);
            o.put("key_color", s.key_color);
            o.put("func_font_color", s.func_font_color);
            o.put("indexFuncKeyLabelColor", s.indexFuncKeyLabelColor);
            o.put("topBarColor", s.topBarColor);
            o.put("topMenuColor", s.topMenuColor);
            o.put("led_effect_type", s.led_effect_type);
            o.put("led_effect_speed", s.led_effect_speed);
            o.put("led_effect_angle", s.led_effect_angle);
            o.put("led_effect_color_range", s.led_effect_color_range);
            // Stored by enum name so that Shader.TileMode.valueOf in fromJson can read it back.
            o.put("led_effect_mode", s.led_effect_mode.name());
            o.put("al_rbg_colors", new JSONArray(s.al_rbg_colors));
        } catch (JSONException ignored) {
        }
        return o;
    }

    /**
     * Keys must match toJson; any missing index key becomes -1, which getStyle treats as custom
     * colours, and missing colours become 0.
     */
    static MyLEDCustomSlot fromJson(JSONObject o) {
        ArrayList<Integer> rgb = new ArrayList<>();
        JSONArray colors = o.optJSONArray("al_rbg_colors");
        if (colors != null) {
            // optInt gives 0 for an entry that is not a number.
            for (int i = 0; i < colors.length(); i++) rgb.add(colors.optInt(i));
        }
        Shader.TileMode mode;
        try {
            // An unknown name makes valueOf throw IllegalArgumentException, which falls back to
            // MIRROR; "CLAMP" would give CLAMP.
            mode = Shader.TileMode.valueOf(o.optString("led_effect_mode", "MIRROR"));
        } catch (IllegalArgumentException e) {
            mode = Shader.TileMode.MIRROR;
        }
        // The slot built here has no description yet; reload assigns one after it is added to the
        // list.
        return new MyLEDCustomSlot(o.optString("gif_bg_path", ""), o.optInt("indexBackground", -1),
                o.optBoolean("hasImage"), o.optInt("indexKeyColor", -1), o.optInt("indexKeyLabelColor", -1),
                o.optInt("indexKeyShape", -1), o.optInt("transparency", 100), o.optInt("top_transparancy", 100),
                null, o.optInt("bg_color"), o.optInt("font_color"), o.optInt("key_color"), o.optInt("func_font_color"),
                o.optInt("indexFuncKeyLabelColor", -1), o.optInt("topBarColor"), o.optInt("topMenuColor"),
                o.optInt("led_effect_type"), o.optInt("led_effect_speed", 20), o.optInt("led_effect_angle", 50),
                o.optInt("led_effect_color_range", 50), mode, rgb);
    }
}
