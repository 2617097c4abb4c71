/*
 * Turns a theme folder on disk into an installed-theme description, and turns its resources.json
 * into a settings object. installTheme requires a folder that holds resources.json. Its id starts
 * as the hash of the path, is replaced by a numeric folder-name suffix outside the DIY root, or
 * otherwise by a numeric "id" in description.json for non-DIY folders. It then picks a preview
 * file. getDescription maps any description to the folder-based kind by id, and load copies each
 * known key of resources.json over the ThemeSettings defaults. One shared instance is created
 * lazily by initialize or getInstance.
 */
package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.appgo;

import android.net.Uri;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.MyLEDInstalledThemeDescription;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeFiles;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appthemes.ThemeManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import prefs.ThemeSettings;
import storage.StoragePaths;

/**
 * Reads theme folders: builds the description of a folder from its description.json and parses
 * its resources.json into ThemeSettings.
 */
public class ThemeInstaller {

    /**
     * Public and assignable from outside; getInstance creates an instance only while this is still
     * null.
     */
    public static ThemeInstaller instance;

    /** The preview images a theme folder may hold, in the order they are looked for. */
    public static final String[] PREVIEW_NAMES = {"DiySmallPreview.gif", "DiyResize.jpg", "preview.png",
            "preview.jpg", "preview.gif", "DiyPreview.jpg", "DiyPreview.gif", "DiyBg.jpg"};

    public static void initialize() {
        if (instance == null) instance = new ThemeInstaller();
    }

    public static ThemeInstaller getInstance() {
        initialize();
        return instance;
    }

    /**
     * Describes the theme in {@code path}. The name and id come from description.json ("name",
     * "id", "pkg_name", "preview"); without it the folder name is the name. An id that is not a
     * number, and the id of a theme in the DIY folder, is the hash of the path; a downloaded
     * theme's folder "<name>_<id>" gives its online id.
     */
    public LEDInstalledThemeDescription installTheme(ThemeFiles.LocalThemeSource source, int type, String path)
            throws IOException {
        File folder = new File(path);
        // Both checks must pass: a plain file, a missing path or a folder without resources.json
        // is rejected with IOException before anything is read.
        if (!folder.isDirectory() || !source.exists(ThemeFiles.RESOURCES_JSON)) {
            throw new IOException("not a theme folder: " + path);
        }
        String name = folder.getName();
        String pkg = "";
        String preview = null;
        // The hash of the path string is the fallback id; it is stable for the same path text but
        // can coincide for different paths.
        int id = path.hashCode();
        // A downloaded theme's folder is "<name>_<online id>".
        Matcher suffix = Pattern.compile(".*_(\\d{1,9})").matcher(folder.getName());
        // The regex needs one to nine digits after the last underscore, up to the end of the name,
        // so the number always fits in an int. "Neon_12345" gives 12345, while "Neon_1234567890"
        // or "Neon_x" keep the hash. Folders directly under the DIY root never take this path.
        boolean idFromFolder = !isDiyFolder(folder) && suffix.matches();
        if (idFromFolder) id = Integer.parseInt(suffix.group(1));
        if (source.exists(ThemeFiles.DESCRIPTION_JSON)) {
            try {
                JSONObject d = new JSONObject(ThemeFiles.readText(source, ThemeFiles.DESCRIPTION_JSON));
                name = d.optString("name", name);
                pkg = d.optString("pkg_name", "");
                // With no "preview" key this stays null, so the fixed PREVIEW_NAMES list is
                // searched below.
                preview = d.optString("preview", null);
                // A DIY theme's id is the last word of its name, which may be any online
                // theme's id too; DIY themes keep the id of their path.
                if (!isDiyFolder(folder) && !idFromFolder) {
                    try {
                        // Surrounding spaces are trimmed, so " 77 " gives 77; an absent or
                        // non-numeric id throws here and the earlier id stays.
                        id = Integer.parseInt(d.optString("id", "").trim());
                    } catch (NumberFormatException ignored) {
                    }
                }
            } catch (JSONException e) {
                // A malformed description.json makes the whole folder fail with an IOException
                // instead of falling back to the folder name.
                throw new IOException(e);
            }
        }
        File thumb = null;
        // A named preview is used only if that file exists; otherwise the first existing file in
        // PREVIEW_NAMES order wins.
        if (preview != null && source.exists(preview)) {
            thumb = source.getFile(preview);
        } else {
            for (String candidate : PREVIEW_NAMES) {
                if (source.exists(candidate)) {
                    thumb = source.getFile(candidate);
                    break;
                }
            }
        }
        if (thumb == null) {
            // No preview yet: the name the DIY editor gives its preview, so callers get a path.
            thumb = source.getFile(preview != null && !preview.isEmpty() ? preview : "DiyResize.jpg");
        }
        // The thumbnail URI can point at a file that does not exist yet, when neither a named
        // preview nor any listed image was found.
        LEDInstalledThemeDescription desc = new LEDInstalledThemeDescription(
                Uri.fromFile(thumb), name, name, pkg, "sdcard", id, type, folder.getPath());
        // File.lastModified returns 0 when the folder's time cannot be read.
        desc.timestamp = folder.lastModified();
        return desc;
    }

    static boolean isDiyFolder(File folder) {
        String root = StoragePaths.getRootPath();
        File parent = folder.getAbsoluteFile().getParentFile();
        // True only when the folder's direct parent is the storage root, compared as absolute
        // paths without resolving links or "..". A null root, or a folder with no parent, counts
        // as not DIY.
        return root != null && parent != null && new File(root).getAbsoluteFile().equals(parent);
    }

    /** The folder form of a description: itself, or the installed theme with the same id. */
    public LEDInstalledThemeDescription getDescription(MyLEDInstalledThemeDescription theme) {
        // Already the folder-based kind, so it is returned as is without a lookup.
        if (theme instanceof LEDInstalledThemeDescription) {
            return (LEDInstalledThemeDescription) theme;
        }
        // Otherwise the first installed folder-based theme with an equal id wins, and null comes
        // back when none matches, for instance for a theme that is not installed.
        for (MyLEDInstalledThemeDescription t : ThemeManager.getInstance().getInstalledThemes()) {
            if (t.id == theme.id && t instanceof LEDInstalledThemeDescription) {
                return (LEDInstalledThemeDescription) t;
            }
        }
        return null;
    }

    /** Parses the resources.json of a theme folder. */
    public ThemeSettings load(ThemeFiles.LocalThemeSource source) {
        // Every field starts at the ThemeSettings default, and each opt call below keeps that
        // default when its key is absent.
        ThemeSettings s = new ThemeSettings();
        try {
            // Only the read and this parse can fail; the opt calls after it do not throw, so an
            // error leaves every field at its default rather than half-filled.
            JSONObject o = new JSONObject(ThemeFiles.readText(source, ThemeFiles.RESOURCES_JSON));
            s.background = o.optString("background", s.background);
            s.fontFile = o.optString("font_file", s.fontFile);
            s.topMenu = o.optString("top_menu", s.topMenu);
            s.topEmoji = o.optString("top_emoji", s.topEmoji);
            s.topVoice = o.optString("top_voice", s.topVoice);
            s.topMenuRight = o.optString("top_menu_right", s.topMenuRight);
            s.topMenuRightClean = o.optString("top_menu_right_clean", s.topMenuRightClean);
            s.topBattery = o.optString("top_battery", s.topBattery);
            s.topCool = o.optString("top_cool", s.topCool);
            s.topBoost = o.optString("top_boost", s.topBoost);
            // Keys are matched exactly as written here, so a file that uses any other spelling
            // leaves the default in place.
            s.keyPressed = o.optString("key_presed", s.keyPressed);
            s.keyUnpressed = o.optString("key_unpresed", s.keyUnpressed);
            s.sideKeyPressed = o.optString("sidekey_presed", s.sideKeyPressed);
            s.sideKeyUnpressed = o.optString("sidekey_unpresed", s.sideKeyUnpressed);
            s.spaceKeyPressed = o.optString("spacekey_presed", s.spaceKeyPressed);
            s.spaceKeyUnpressed = o.optString("spacekey_unpresed", s.spaceKeyUnpressed);
            s.symDelete = o.optString("sym_delete", s.symDelete);
            s.symDone = o.optString("sym_done", s.symDone);
            s.symEnter = o.optString("sym_enter", s.symEnter);
            s.symGo = o.optString("sym_go", s.symGo);
            s.symNext = o.optString("sym_next", s.symNext);
            s.symSearch = o.optString("sym_search", s.symSearch);
            s.symSend = o.optString("sym_send", s.symSend);
            s.symShiftDef = o.optString("sym_shift_def", s.symShiftDef);
            s.symShiftLocked = o.optString("sym_shift_locked", s.symShiftLocked);
            s.symShiftPressed = o.optString("sym_shift_pressed", s.symShiftPressed);
            s.symSpace = o.optString("sym_space", s.symSpace);
            s.topBg = o.optString("top_bg", s.topBg);
            s.popupBg = o.optString("popup_bg", s.popupBg);
            s.spaceLongPressBg = o.optString("space_long_press_bg", s.spaceLongPressBg);
            s.keyLabelColor = o.optString("normal_key_label_color", s.keyLabelColor);
            s.topMenuColor = o.optString("topmenu_color", s.topMenuColor);
            s.hintColor = o.optString("hint_color", s.hintColor);
            s.popupTextColor = o.optString("popup_text_color", s.popupTextColor);
            s.optRam = o.optString("opt_ram", s.optRam);
            s.optCancelPress = o.optString("opt_cancel_press", s.optCancelPress);
            s.optCancelUp = o.optString("opt_cancel_up", s.optCancelUp);
            s.optFixPress = o.optString("opt_fix_press", s.optFixPress);
            s.optFixUp = o.optString("opt_fix_up", s.optFixUp);
            s.optBgImg = o.optString("opt_bg_img", s.optBgImg);
            s.optBgColor = o.optString("opt_bg_color", s.optBgColor);
            s.optStatusColor = o.optString("opt_status_color", s.optStatusColor);
            s.optPercentColor = o.optString("opt_percent_color", s.optPercentColor);
            s.optFullColor = o.optString("opt_full_color", s.optFullColor);
            s.optFillColor = o.optString("opt_fill_color", s.optFillColor);
            s.optUnfillColor = o.optString("opt_unfill_color", s.optUnfillColor);
            s.isBgColorApply = o.optBoolean("isBgColorApply", s.isBgColorApply);
            s.bgColor = o.optString("bg_color", s.bgColor);
            s.isMenuColorApply = o.optBoolean("isMenuColorApply", s.isMenuColorApply);
            s.isTextShadow = o.optBoolean("is_text_shadow", s.isTextShadow);
            // The JSON number is read as a double and narrowed to float.
            s.textShadowValue = (float) o.optDouble("text_shadow_value", s.textShadowValue);
            s.keyTrans = o.optInt("KeyTrans", s.keyTrans);
            s.topTrans = o.optInt("TopTrans", s.topTrans);
            s.sparkleTrans = o.optInt("SparkleTrans", s.sparkleTrans);
            s.animationTrans = o.optInt("AnimationTrans", s.animationTrans);
            s.fallingTrans = o.optInt("FallingTrans", s.fallingTrans);
            s.isEffectOn = o.optBoolean("is_effect_on", s.isEffectOn);
            s.effectPath = o.optString("effect_path", s.effectPath);
            s.selectedSoundId = o.optString("selectedSountID", s.selectedSoundId);
            s.sparklePath = o.optString("sparkle_path", s.sparklePath);
            s.animationPath = o.optString("animation_path", s.animationPath);
            s.fallingPath = o.optString("falling_path", s.fallingPath);
            s.effectPos = o.optInt("effect_pos", s.effectPos);
            s.suggestionTextSize = o.optInt("suggestiontextsize", s.suggestionTextSize);
            s.textSize = o.optInt("textsize", s.textSize);
            s.prevEnable = o.optBoolean("prevEnable", s.prevEnable);
            s.keyboardHeight = o.optInt("keyboardHeight", s.keyboardHeight);
            s.packageName = o.optString("package_name", s.packageName);
            s.isEdited = o.optBoolean("isEdited", s.isEdited);
            s.isRgbEditable = o.optBoolean("isRgbEditable", s.isRgbEditable);
            s.ledType = o.optInt("ledType", s.ledType);
            s.ledMode = o.optInt("ledMode", s.ledMode);
            s.ledSpeed = o.optInt("ledSpeed", s.ledSpeed);
            s.ledColorRange = o.optInt("ledColorRange", s.ledColorRange);
            s.ledAngle = o.optInt("ledAngle", s.ledAngle);
            // The list is replaced even when the key is absent, so after a successful parse
            // rgbColors never keeps its default value.
            s.rgbColors = new ArrayList<>();
            // Comma-separated values are trimmed and parsed one at a time, and any that fail are
            // skipped. "255, 0,x" gives [255, 0]. A missing key splits into one empty string,
            // which is skipped, leaving an empty list.
            for (String part : o.optString("rgbColors", "").split(",")) {
                try {
                    s.rgbColors.add(Integer.parseInt(part.trim()));
                } catch (NumberFormatException ignored) {
                }
            }
        } catch (IOException | JSONException e) {
            // A missing or broken resources.json leaves the defaults.
        }
        // Never null, whatever the state of the folder.
        return s;
    }
}
