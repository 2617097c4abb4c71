/*
 * Edits the custom keyboard theme slots kept by SlotManager and turns the selected slot into a
 * KeyboardStyle. loadStyle builds a new style from the current slot, either from the preset lists
 * in ThemePresets or from the slot's own colors. The set* methods then change that style in place
 * as options are picked. saveSlotPreview writes the edited style back as a new slot, saves the
 * list and renders a PNG preview. applySlot replays a stored slot through the same setters and
 * switches to the custom theme id. A preset index of -1 means a custom color taken from the color
 * fields, and a color of 0 means none is set.
 */
package app.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.MyLEDInstalledThemeDescription;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeFiles;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appcustom.MyLEDCustomSlot;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import background.BackgroundTheme;
import images.ImageFiles;
import keycolors.FuncKeyLabelColorTheme;
import keycolors.KeyColorTheme;
import keycolors.KeyLabelColorTheme;
import keyshape.KeyShapeTheme;
import pl.droidsonroids.gif.GifDrawable;
import style.KeyboardStyle;
import util.ColorUtils;
import storage.StoragePaths;

public class ThemeSlotEditor {

    /**
     * Working style that every setter edits; loadStyle replaces it with a new object each time, so
     * references taken before a reload keep pointing at the old one.
     */
    public KeyboardStyle style;
    /**
     * Index of the slot being edited and of the slot selected before it; both stay -1 until
     * addSlot or selectSlot sets them.
     */
    public int slotIndex = -1, previousSlotIndex = -1;
    /**
     * Custom colors used when the matching preset index is -1; 0 counts as no color, so the
     * setters fall back to a preset in that case.
     */
    public int bgColor = 0, fontColor = 0, keyColor = 0, funcFontColor = 0;
    /**
     * Positions in the ThemePresets lists, where -1 marks a custom color; keyShapeIndex is never
     * negative because setKeyShape reads the list before storing the index and loadStyle clamps it
     * to 0.
     */
    public int backgroundIndex, keyColorIndex, keyLabelColorIndex, funcKeyLabelColorIndex, keyShapeIndex;

    /**
     * Style handed to the keyboard; in this class it is only ever set to style, so the paired
     * writes below reach one object unless outside code reassigns one of these public fields.
     */
    public KeyboardStyle currentStyle;
    public Context context;

    /**
     * Shared instance returned by getInstance; the constructor does not assign it.
     */
    public static ThemeSlotEditor instance;

    /**
     * Keeps the application context rather than the caller's, then builds the style for the
     * current slot using its stored custom colors.
     */
    public ThemeSlotEditor(Context context) {
        this.context = context.getApplicationContext();
        loadStyle(false);
    }

    /**
     * Throws IllegalStateException while instance is null; setKeyColor and applySlot go through
     * it, so it must be set before they run.
     */
    public static ThemeSlotEditor getInstance() {
        if (instance == null)
            throw new IllegalStateException();
        return instance;
    }

    /**
     * Appends a new slot and saves the list before running the callback, then reloads and makes
     * the last slot current. previousSlotIndex is read after the reload but before setCurrentSlot,
     * so it holds the old selection. loadStyle(true) maps any -1 indexes to presets: background 0,
     * key color 0, label color 1, function label color 1.
     */
    public void addSlot(final Runnable runnable) {
        SlotManager s = SlotManager.getInstance();
        s.slots.add(new MyLEDCustomSlot());
        s.saveSlots();
        runnable.run();
        SlotManager.getInstance().reload();
        this.slotIndex = SlotManager.getInstance().slots.size() - 1;
        this.previousSlotIndex = SlotManager.getInstance().getSelectedIndex();
        SlotManager.getInstance().setCurrentSlot(slotIndex);
        loadStyle(true);
    }

    /**
     * Stores the edited style into slot index and writes a PNG preview of view. A custom color is
     * kept only where its preset index is negative; with a preset chosen the stored color is 0, so
     * applySlot or selectSlot later takes the preset instead. The slot is saved before rendering,
     * so a null view or a failed draw loses only the preview image.
     */
    public void saveSlotPreview(View view, int index) {
        SlotManager s = SlotManager.getInstance();
        int customBgColor = this.backgroundIndex >= 0 ? 0 : style.backgroundTheme.primaryColor;
        int customFontColor = this.keyLabelColorIndex >= 0 ? 0 : style.keyLabelColorTheme.color;
        int customKeyColor = this.keyColorIndex >= 0 ? 0 : style.keyColorTheme.color;
        int customFuncFontColor = this.funcKeyLabelColorIndex >= 0 ? 0 : style.funcKeyLabelColorTheme.color;
        // The GIF path comes from the current slot, which setGifBgPath updates, and hasImage needs
        // both a loaded drawable and the style's flag.
        MyLEDCustomSlot slot = new MyLEDCustomSlot(s.getCurrentSlot().gif_bg_path,
                backgroundIndex, style.backgroundTheme.image != null && style.backgroundTheme.hasImage,
                keyColorIndex, keyLabelColorIndex, keyShapeIndex,
                style.transparency, style.topTransparency,
                null, customBgColor, customFontColor, customKeyColor, customFuncFontColor, funcKeyLabelColorIndex,
                style.backgroundTheme.topBarColor, style.backgroundTheme.topMenuColor,
                style.ledEffectType, style.ledEffectSpeed, style.ledEffectAngle, style.ledEffectColorRange,
                style.ledEffectMode, style.rgbColors);
        s.slots.set(index, slot);
        s.saveSlots();
        File file = ImageFiles.getFile(s.getPreviewFileName(index));
        Bitmap bitmap = null;
        if (view == null) {
            Log.d("BitmapUtils", "view is null");
        } else {
            // fall back to a fixed size when the view has not been measured
            int width = view.getWidth();
            if (width <= 0) {
                Log.d("BitmapUtils", "problem getting w");
                width = 600;
            }
            int height = view.getHeight();
            if (height <= 0) {
                Log.d("BitmapUtils", "problem getting h");
                height = 375;
            }
            try {
                // Any exception while drawing leaves bitmap null, so no file is opened and an
                // existing preview file stays as it was.
                Bitmap preview = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(preview);
                // Laying out at the chosen size lets an unmeasured view draw; a view reporting
                // width 0 and height 0 is laid out at 600 by 375.
                view.layout(0, 0, width, height);
                view.draw(canvas);
                bitmap = preview;
            } catch (Exception ignored) {}
        }

        if (bitmap != null) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // currentIndex is set directly and the description is built after the file write; reload
        // then refreshes the manager's data.
        s.currentIndex = index;
        slot.description = s.createDescription(index);
        SlotManager.getInstance().reload();
    }

    /**
     * Makes index current and rebuilds style; r runs only after loadStyle, so the callback sees
     * the new style.
     */
    public void selectSlot(int index, Runnable r) {
        // remember previous slot
        this.slotIndex = index;
        this.previousSlotIndex = SlotManager.getInstance().getSelectedIndex();
        // select new slot
        SlotManager.getInstance().setCurrentSlot(index);
        MyLEDCustomSlot slot = SlotManager.getInstance().getSlot(index);

        // True only for a slot with no preset chosen and no custom color. loadStyle(true) then
        // substitutes presets, so all -1 gives background 0, key color 0, label color 1, function
        // label color 1 and shape 0. Any other slot is built from its stored custom colors.
        boolean selectDefault = slot.indexBackground == -1 &&
                slot.indexKeyColor == -1 &&
                slot.indexKeyLabelColor == -1 &&
                slot.indexKeyShape == -1 &&
                slot.indexFuncKeyLabelColor == -1 &&
                slot.bg_color == 0 &&
                slot.key_color == 0 &&
                slot.font_color == 0 &&
                slot.func_font_color == 0;
        loadStyle(selectDefault);
        // run
        r.run();
    }

    /**
     * Replays a stored slot onto the existing style through the setters, then activates the custom
     * theme. The four color fields are copied first because each setter reads them when its index
     * is -1.
     */
    public void applySlot(int index) {
        SlotManager.getInstance().setCurrentSlot(index);
        MyLEDCustomSlot slot = SlotManager.getInstance().getSlot(index);
        this.bgColor = slot.bg_color;
        this.fontColor = slot.font_color;
        this.keyColor = slot.key_color;
        this.funcFontColor = slot.func_font_color;
        // background theme
        setBackgroundIndex(slot.indexBackground);
        BackgroundTheme bg;
        // Same derivation as setBackgroundIndex; the result is copied field by field so the
        // background image already on currentStyle is kept.
        if (slot.indexBackground == -1) {
            if (this.bgColor != 0) {
                int bg_color = this.bgColor;
                int flat_level1 = ColorUtils.shade(bg_color, 0.8f);
                int flat_level2 = ColorUtils.tint(bg_color, 0.8f);
                int flat_level3 = ColorUtils.tint(bg_color, 1.0f);
                int flat_level4 = ColorUtils.shade(bg_color, 1.0f);
                bg = new BackgroundTheme("custom", bg_color, flat_level1, flat_level2, bg_color, flat_level3, flat_level4);
            } else
                bg = ThemePresets.getBackgrounds(context).get(0);
        } else
            bg = ThemePresets.getBackgrounds(context).get(slot.indexBackground);
        // copy the colors, keeping the current image
        BackgroundTheme currentBackground = currentStyle.backgroundTheme;
        currentBackground.name = bg.name;
        currentBackground.primaryColor = bg.primaryColor;
        currentBackground.tertiaryColor = bg.tertiaryColor;
        currentBackground.topBarColor = bg.topBarColor;
        currentBackground.secondaryColor = bg.secondaryColor;
        currentBackground.quaternaryColor = bg.quaternaryColor;
        currentBackground.topMenuColor = bg.topMenuColor;
        // key color theme
        setKeyColor(slot.indexKeyColor);
        KeyColorTheme keyTheme;
        if (slot.indexKeyColor == -1) {
            if (this.keyColor != 0) {
                int flat_level1 = ColorUtils.shade(this.keyColor, 0.8f);
                int flat_level2 = ColorUtils.tint(this.keyColor, 0.8f);
                // Reads the shared instance's style, not necessarily this object's.
                int flat_level3 = getInstance().style.resolveKeyColor();
                int flat_level4 = ColorUtils.tint(this.keyColor, 0.8f);
                int flat_level5 = ColorUtils.shade(this.keyColor, 0.8f);
                keyTheme = new KeyColorTheme(this.keyColor, flat_level1, flat_level2, flat_level3, flat_level4, flat_level5);
            } else
                keyTheme = ThemePresets.getKeyColors(context).get(0);
        } else
            keyTheme = ThemePresets.getKeyColors(context).get(slot.indexKeyColor);
        currentStyle.keyColorTheme = new KeyColorTheme(keyTheme);
        currentStyle.funcKeyLabelColorTheme = new FuncKeyLabelColorTheme(keyTheme.funcLabelColor);
        currentStyle.backgroundTheme.topBarColor = keyTheme.topBarColor;
        // key label color theme
        setKeyLabelColor(slot.indexKeyLabelColor);
        KeyLabelColorTheme labelTheme;
        if (slot.indexKeyLabelColor == -1) {
            if (this.fontColor != 0) {
                int flat_level1 = ColorUtils.shade(fontColor, 0.8f);
                int flat_level2 = ColorUtils.tint(fontColor, 0.8f);
                int flat_level3 = ColorUtils.tint(fontColor, 1.0f);
                int flat_level4 = ColorUtils.shade(fontColor, 1.0f);
                labelTheme = new KeyLabelColorTheme(fontColor, flat_level1, flat_level2, fontColor, flat_level3, flat_level4);
            } else
                labelTheme = ThemePresets.getKeyLabelColors(context).get(1);
        } else
            labelTheme = ThemePresets.getKeyLabelColors(context).get(slot.indexKeyLabelColor);
        currentStyle.keyLabelColorTheme = new KeyLabelColorTheme(labelTheme);
        // func key, arrow font color theme
        setFuncKeyLabelColor(slot.indexFuncKeyLabelColor);
        FuncKeyLabelColorTheme funcTheme;
        if (slot.indexFuncKeyLabelColor == -1) {
            if (this.funcFontColor != 0)
                funcTheme = new FuncKeyLabelColorTheme(this.funcFontColor);
            else
                funcTheme = ThemePresets.getFuncKeyLabelColors(context).get(1);
        } else
            funcTheme = ThemePresets.getFuncKeyLabelColors(context).get(slot.indexFuncKeyLabelColor);
        currentStyle.funcKeyLabelColorTheme = new FuncKeyLabelColorTheme(funcTheme);
        // key shape theme
        setKeyShape(slot.indexKeyShape >= 0 ? slot.indexKeyShape : 0);
        // A negative shape index becomes 0, as in loadStyle, because a shape has no custom form.
        KeyShapeTheme shape = ThemePresets.getKeyShapes().get(slot.indexKeyShape >= 0 ? slot.indexKeyShape : 0);
        currentStyle.keyShapeTheme = new KeyShapeTheme(shape);
        // transparency
        int transparency = slot.transparency;
        // Both styles get the slot's transparency so the edited and the active style agree.
        style.transparency = transparency;
        currentStyle.transparency = transparency;
        currentStyle.topTransparency = style.topTransparency = slot.top_transparancy;
        // background image
        if (slot.hasImage && hasBackgroundImage())
            style.backgroundTheme.setImage(getBackgroundDrawable());
        else
            style.backgroundTheme.hasImage = false;
        // The image is attached only when the slot asks for one and the file exists; otherwise
        // only the flag is cleared and any earlier drawable stays on the theme.
        if (slot.hasImage && hasBackgroundImage())
            currentStyle.backgroundTheme.setImage(getBackgroundDrawable());
        else
            currentStyle.backgroundTheme.hasImage = false;
        // Runs after setKeyColor and setBackgroundIndex so the slot's saved bar and menu colors
        // win over the preset ones.
        setTopBarColor(slot.topBarColor);
        setTopMenuColor(slot.topMenuColor);
        // led effect
        style.ledEffectType = slot.led_effect_type;
        style.ledEffectSpeed = slot.led_effect_speed;
        style.ledEffectAngle = slot.led_effect_angle;
        style.ledEffectColorRange = slot.led_effect_color_range;
        style.ledEffectMode = slot.led_effect_mode;
        style.rgbColors = slot.al_rbg_colors;
        currentStyle.ledEffectType = style.ledEffectType;
        currentStyle.ledEffectSpeed = style.ledEffectSpeed;
        currentStyle.ledEffectAngle = style.ledEffectAngle;
        currentStyle.ledEffectColorRange = style.ledEffectColorRange;
        currentStyle.ledEffectMode = style.ledEffectMode;
        currentStyle.rgbColors = style.rgbColors;
        // Ends by pointing currentStyle at style and switching ThemeManager to the custom theme
        // id.
        selectCustomTheme();
    }

    /**
     * True when the custom theme id is active and i is the selected slot; the cast assumes the
     * current theme is a MyLEDInstalledThemeDescription.
     */
    public boolean isSlotSelected(int i) {
        return ((MyLEDInstalledThemeDescription) ThemeManager.getInstance().getCurrentTheme()).id == 999999999 &&
                SlotManager.getInstance().getSelectedIndex() == i;
    }

    //==================================================

    public boolean hasBackgroundImage() {
        // A non-GIF path outside the storage path is resolved under the app files directory, so
        // "/bg.png" becomes the files directory followed by "/bg.png". GIF paths and paths under
        // the storage path are checked as given.
        StringBuilder sb = new StringBuilder();
        String path = SlotManager.getInstance().getBackgroundPath();
        if ((!path.endsWith(".gif")) && !path.contains(StoragePaths.getStoragePath())) {
            sb.append(context.getFilesDir());
            path = SlotManager.getInstance().getBackgroundPath();
        }
        sb.append(path);
        return (new File(sb.toString())).exists();
    }

    /**
     * Changes only the in-memory slot; saveSlotPreview stores hasImage from the style instead.
     */
    public void setHasImage(boolean has) {
        SlotManager.getInstance().getCurrentSlot().hasImage = has;
    }

    /**
     * GIFs are opened through ThemeFiles as an animated GifDrawable; other files are decoded from
     * their resolved path.
     */
    public Drawable getBackgroundDrawable() {
        String path = SlotManager.getInstance().getBackgroundPath();
        if (path.endsWith(".gif")) {
            // Splits at the last slash and keeps the slash on the name, so "/a/b/x.gif" gives
            // folder "/a/b" and name "/x.gif". The path must contain a slash; with none,
            // lastIndexOf returns -1 and substring throws.
            String folder = path.substring(0, path.lastIndexOf('/'));
            String gif = path.substring(path.lastIndexOf('/'));
            try {
                return new GifDrawable(ThemeFiles.openFile(new ThemeFiles.LocalThemeSource(folder), gif));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (!path.contains(StoragePaths.getStoragePath()))
            path = context.getFilesDir() + path;
        // If the GIF fails to open, the unchanged path falls through to createFromPath, which
        // returns a static drawable or null.
        return Drawable.createFromPath(path);
    }

    //==================================================

    public void loadStyle(boolean loadDefaultStyle) {
        // Builds a new style from the current slot. With loadDefaultStyle every -1 index is
        // replaced by its preset default; otherwise -1 means a custom color derived from the
        // slot's stored color.
        SlotManager s = SlotManager.getInstance();
        // store indexes
        backgroundIndex = s.currentIndex >= 0 && s.currentIndex < s.slots.size() ? s.slots.get(s.currentIndex).indexBackground : 0;
        keyColorIndex = s.currentIndex >= 0 && s.currentIndex < s.slots.size() ? s.slots.get(s.currentIndex).indexKeyColor : 0;
        keyLabelColorIndex = s.currentIndex >= 0 && s.currentIndex < s.slots.size() ? s.slots.get(s.currentIndex).indexKeyLabelColor : 1;
        keyShapeIndex = s.currentIndex >= 0 && s.currentIndex < s.slots.size()
                ? s.slots.get(s.currentIndex).indexKeyShape >= 0 ? s.slots.get(s.currentIndex).indexKeyShape : 0 : 0;
        funcKeyLabelColorIndex = s.currentIndex >= 0 && s.currentIndex < s.slots.size() ? s.slots.get(s.currentIndex).indexFuncKeyLabelColor : 1;

        // create new style
        int transparency = s.getTransparency();
        int topTransparency = s.getTopTransparency();
        int led_effect_type = s.getLedEffectType();
        int led_effect_speed = s.getLedEffectSpeed();
        int led_effect_angle = s.getLedEffectAngle();
        int led_effect_color_range = s.getLedEffectColorRange();
        Shader.TileMode led_effect_mode = s.getLedEffectMode();
        ArrayList<Integer> rbgColors = s.getRgbColors();
        // new style
        style = new KeyboardStyle();
        if (loadDefaultStyle) {
            if (backgroundIndex == -1) backgroundIndex = 0;
            if (keyColorIndex == -1) keyColorIndex = 0;
            if (keyLabelColorIndex == -1) keyLabelColorIndex = 1;
            if (funcKeyLabelColorIndex == -1) funcKeyLabelColorIndex = 1;
            style.backgroundTheme = new BackgroundTheme(ThemePresets.getBackgrounds(context).get(backgroundIndex));
            style.keyShapeTheme = new KeyShapeTheme(ThemePresets.getKeyShapes().get(keyShapeIndex));
            style.keyLabelColorTheme = new KeyLabelColorTheme(ThemePresets.getKeyLabelColors(context).get(keyLabelColorIndex));
            style.keyColorTheme = new KeyColorTheme(ThemePresets.getKeyColors(context).get(keyColorIndex));
            style.funcKeyLabelColorTheme = new FuncKeyLabelColorTheme(ThemePresets.getFuncKeyLabelColors(context).get(funcKeyLabelColorIndex));
        } else {
            MyLEDCustomSlot slot = s.getCurrentSlot();
            // background theme
            if (backgroundIndex == -1) {
                int bg_color = slot.bg_color;
                int flat_level1 = ColorUtils.shade(bg_color, 0.8f);
                int flat_level2 = ColorUtils.tint(bg_color, 0.8f);
                int flat_level3 = ColorUtils.tint(bg_color, 1.0f);
                int flat_level4 = ColorUtils.shade(bg_color, 1);
                style.backgroundTheme = new BackgroundTheme("custom", bg_color, flat_level1, flat_level2, bg_color, flat_level3, flat_level4);
            } else
                style.backgroundTheme = new BackgroundTheme(ThemePresets.getBackgrounds(context).get(backgroundIndex));
            // Any exception while reading the slot, such as a null slot, is swallowed and the
            // preset's bar and menu colors remain.
            try {
                style.backgroundTheme.topBarColor = slot.topBarColor;
            } catch (Exception ignored) {}
            try {
                style.backgroundTheme.topMenuColor = slot.topMenuColor;
            } catch (Exception ignored) {}
            // key shape theme
            style.keyShapeTheme = new KeyShapeTheme(ThemePresets.getKeyShapes().get(keyShapeIndex));
            // key label color theme
            if (keyLabelColorIndex == -1) {
                int keftColor = slot.font_color;
                int flat_level1 = ColorUtils.shade(keftColor, 0.8f);
                int flat_level2 = ColorUtils.tint(keftColor, 0.8f);
                int flat_level3 = ColorUtils.tint(keftColor, 1.0f);
                int flat_level4 = ColorUtils.shade(keftColor, 1);
                style.keyLabelColorTheme = new KeyLabelColorTheme(keftColor, flat_level1, flat_level2, keftColor, flat_level3, flat_level4);
            } else
                style.keyLabelColorTheme = new KeyLabelColorTheme(ThemePresets.getKeyLabelColors(context).get(keyLabelColorIndex));
            // key color theme
            if (keyColorIndex == -1) {
                int keyColor = slot.key_color;
                int flat_level1 = ColorUtils.shade(keyColor, 0.8f);
                int flat_level2 = ColorUtils.tint(keyColor, 0.8f);
                // Shape and label theme are built first because this level depends on them: with
                // an outlined shape, transparency 50 takes the label theme's secondary color,
                // while transparency 80 or a filled shape takes the background's secondary color.
                int flat_level3 = style.keyShapeTheme.outlined && transparency < 70
                        ? style.keyLabelColorTheme.secondaryColor : style.backgroundTheme.secondaryColor;
                int flat_level4 = ColorUtils.tint(keyColor, 0.8f);
                int flat_level5 = ColorUtils.shade(keyColor, 0.8f);
                style.keyColorTheme = new KeyColorTheme(keyColor, flat_level1, flat_level2, flat_level3, flat_level4, flat_level5);
            } else
                style.keyColorTheme = new KeyColorTheme(ThemePresets.getKeyColors(context).get(keyColorIndex));
            // func key, arrow font color theme
            if (funcKeyLabelColorIndex == -1)
                style.funcKeyLabelColorTheme = new FuncKeyLabelColorTheme(slot.func_font_color);
            else
                style.funcKeyLabelColorTheme = new FuncKeyLabelColorTheme(ThemePresets.getFuncKeyLabelColors(context).get(funcKeyLabelColorIndex));
        }
        style.transparency = transparency;                  // kb transparancy
        style.topTransparency = topTransparency;            // top menu transparency
        style.ledEffectType = led_effect_type;
        style.ledEffectSpeed = led_effect_speed;
        style.ledEffectAngle = led_effect_angle;
        style.ledEffectColorRange = led_effect_color_range;
        style.ledEffectMode = led_effect_mode;
        style.rgbColors = rbgColors;
        // Both fields now hold the same new object.
        currentStyle = style;

        // code for gif bakcground
        if (s.getCurrentSlot() != null && hasBackgroundImage()) {
            // The drawable is loaded whenever the file exists, but hasImage then follows the
            // slot's flag, so a slot with hasImage false keeps the image attached while its flag
            // stays false.
            Drawable drawable = getBackgroundDrawable();
            if (drawable != null) {
                style.backgroundTheme.image = drawable;
                style.backgroundTheme.hasImage = true;
                currentStyle.backgroundTheme.image = drawable;
                currentStyle.backgroundTheme.hasImage = true;
                if (!s.getCurrentSlot().hasImage) {
                    style.backgroundTheme.hasImage = false;
                    currentStyle.backgroundTheme.hasImage = false;
                }
            }
        }
    }

    /**
     * Index -1 builds a theme from keyColor, or uses preset 0 when keyColor is 0. Picking a key
     * color also resets the function label color to the theme's funcLabelColor, with
     * funcKeyLabelColorIndex -1, and the top bar color. A later setFuncKeyLabelColor or
     * setTopBarColor is needed to override them.
     */
    public void setKeyColor(int color) {
        KeyColorTheme c;
        if (color == -1) {
            if (this.keyColor != 0) {
                int flat_level1 = ColorUtils.shade(this.keyColor, 0.8f);
                int flat_level2 = ColorUtils.tint(this.keyColor, 0.8f);
                // Reads the instance's style before this call replaces its key theme.
                int flat_level3 = getInstance().style.resolveKeyColor();
                int flat_level4 = ColorUtils.tint(this.keyColor, 0.8f);
                int flat_level5 = ColorUtils.shade(this.keyColor, 0.8f);
                c = new KeyColorTheme(this.keyColor, flat_level1, flat_level2, flat_level3, flat_level4, flat_level5);
            } else
                c = ThemePresets.getKeyColors(context).get(0);
        } else
            c = ThemePresets.getKeyColors(context).get(color);
        // reset key color
        this.keyColorIndex = color;
        style.keyColorTheme = new KeyColorTheme(c);
        // reset arrow/function key color
        funcKeyLabelColorIndex = -1;
        style.funcKeyLabelColorTheme = new FuncKeyLabelColorTheme(c.funcLabelColor);
        // reset top bar color
        style.backgroundTheme.topBarColor = c.topBarColor;
    }

    /**
     * index must be a valid list position; a negative one throws from the list before
     * keyShapeIndex changes.
     */
    public void setKeyShape(int index) {
        KeyShapeTheme t = ThemePresets.getKeyShapes().get(index);
        this.keyShapeIndex = index;
        style.keyShapeTheme = new KeyShapeTheme(t);
    }

    /**
     * Index -1 uses fontColor, or preset 1 when fontColor is 0; the index is stored as given, so
     * -1 stays marked as custom.
     */
    public void setKeyLabelColor(int color) {
        KeyLabelColorTheme t;
        if (color == -1) {
            if (this.fontColor != 0) {
                int flat_level1 = ColorUtils.shade(fontColor, 0.8f);
                int flat_level2 = ColorUtils.tint(fontColor, 0.8f);
                int flat_level3 = ColorUtils.tint(fontColor, 1.0f);
                int flat_level4 = ColorUtils.shade(fontColor, 1);
                t = new KeyLabelColorTheme(fontColor, flat_level1, flat_level2, fontColor, flat_level3, flat_level4);
            } else {
                t = ThemePresets.getKeyLabelColors(context).get(1);
            }
        } else
            t = ThemePresets.getKeyLabelColors(context).get(color);
        this.keyLabelColorIndex = color;
        style.keyLabelColorTheme = new KeyLabelColorTheme(t);
    }

    /**
     * Index -1 uses funcFontColor, or preset 1 when it is 0; the index is stored as given.
     */
    public void setFuncKeyLabelColor(int color) {
        FuncKeyLabelColorTheme t;
        if (color == -1) {
            if (this.funcFontColor != 0)
                t = new FuncKeyLabelColorTheme(this.funcFontColor);
            else
                t = ThemePresets.getFuncKeyLabelColors(context).get(1);
        } else
            t = ThemePresets.getFuncKeyLabelColors(context).get(color);
        this.funcKeyLabelColorIndex = color;
        style.funcKeyLabelColorTheme = new FuncKeyLabelColorTheme(t);
    }

    /**
     * Copies the colors into the existing background theme rather than replacing it, so an image
     * already attached survives a color change.
     */
    public void setBackgroundIndex(int index) {
        BackgroundTheme t;
        if (index == -1) {
            if (this.bgColor != 0) {
                int bg_color = this.bgColor;
                int flat_level1 = ColorUtils.shade(bg_color, 0.8f);
                int flat_level2 = ColorUtils.tint(bg_color, 0.8f);
                int flat_level3 = ColorUtils.tint(bg_color, 1.0f);
                int flat_level4 = ColorUtils.shade(bg_color, 1);
                t = new BackgroundTheme("custom", bg_color, flat_level1, flat_level2, bg_color, flat_level3, flat_level4);
            } else
                t = ThemePresets.getBackgrounds(context).get(0);
        } else
            t = ThemePresets.getBackgrounds(context).get(index);
        this.backgroundIndex = index;
        // copy the colors, keeping the current image
        BackgroundTheme current = style.backgroundTheme;
        current.name = t.name;
        current.primaryColor = t.primaryColor;
        current.tertiaryColor = t.tertiaryColor;
        current.topBarColor = t.topBarColor;
        current.secondaryColor = t.secondaryColor;
        current.quaternaryColor = t.quaternaryColor;
        current.topMenuColor = t.topMenuColor;
    }

    /**
     * Writes both styles so the change reaches currentStyle even if it points at a different
     * object.
     */
    public void setTopMenuColor(int color) {
        style.backgroundTheme.topMenuColor = color;
        currentStyle.backgroundTheme.topMenuColor = color;
    }

    public void setTopBarColor(int color) {
        style.backgroundTheme.topBarColor = color;
        currentStyle.backgroundTheme.topBarColor = color;
    }

    /**
     * Only updates the in-memory slot; saveSlotPreview reads this path when it rebuilds and saves
     * the slot.
     */
    public void setGifBgPath(String backgroundFile) {
        SlotManager.getInstance().getCurrentSlot().gif_bg_path = backgroundFile;
    }

    /**
     * Uses the same theme id that isSlotSelected checks.
     */
    public void selectCustomTheme() {
        currentStyle = style;
        ThemeManager.getInstance().selectTheme(999999999);
    }
}
