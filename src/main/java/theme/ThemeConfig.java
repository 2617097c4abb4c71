/*
 * Turns a theme description into ready-made colours, Drawables and LED settings for drawing. load
 * decodes the image files its settings name inside the theme folder and reads colour strings
 * through parseColor; fromStyle instead draws key shapes with key() from the slot style's colours.
 * Both pair pressed and normal images through selector(). Fields a path leaves alone keep their
 * initial values, such as 255 for the sparkle, animation and falling alphas in fromStyle.
 */
package theme;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Shader;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.io.File;
import java.util.ArrayList;

import keyshape.KeyShapeTheme;
import prefs.ThemeSettings;
import style.KeyboardStyle;

/**
 * A theme loaded for drawing: the colours, drawables and LED effect of one theme folder, built
 * from its resources.json (ThemeSettings) by {@link #load}, or of the custom slot theme, built
 * from its KeyboardStyle by {@link #fromStyle}. The keyboard view draws with it and the DIY
 * editor starts its edit from it.
 */
public class ThemeConfig {

    public static class KeyColors {
        /**
         * ColorStateList.valueOf gives one colour for every state, so labels do not change colour
         * when pressed.
         */
        public ColorStateList textColors = ColorStateList.valueOf(Color.WHITE);
    }

    public static class KeyStyle {
        public int color;
        public int textColor;
        public Drawable drawable;
    }

    public static class PopupStyle {
        public int color;
        public ColorStateList textColor = ColorStateList.valueOf(Color.WHITE);
        public Drawable drawable;
        public Drawable background;
        public Drawable itemBackground;
    }

    public static class Drawables {
        public Drawable keySelector;
        public Drawable effectSelector;
    }

    public static class Styles {
        public Drawable stateDrawable;
    }

    public static class StateDrawables {
        public Drawable keyDrawable;
        public Drawable menuDrawable;
        public Drawable popupDrawable;
    }

    public static class OverlayStyle {
        public Drawable drawable;
    }

    public static class BorderStyle {
        public Drawable color;
    }

    /**
     * Never null after load or fromStyle, which turn a null name into "".
     */
    public String themeName = "";
    /**
     * Stays null for configs from fromStyle, which read no files.
     */
    public String folder;

    // Colours
    public KeyColors keyColors = new KeyColors();
    public KeyStyle keyStyle = new KeyStyle();
    public PopupStyle popupStyle = new PopupStyle();
    public int backgroundColor;
    /**
     * True means the background is a flat ColorDrawable of backgroundColor rather than an image,
     * in both load and fromStyle.
     */
    public boolean useCustomImage;
    public String onlineImageUrl;
    public int swipeColor;
    public boolean menuColorChecked;

    // Drawables of the theme folder
    public Drawables drawables = new Drawables();
    public Styles styles = new Styles();
    public StateDrawables themeState = new StateDrawables();
    public OverlayStyle overlayStyle = new OverlayStyle();
    public BorderStyle borderStyle = new BorderStyle();
    public Drawable keyDrawable;
    public Drawable popupDrawable;
    public Drawable menuDrawable;
    public Drawable spaceDrawable;
    public Drawable shadowColor;
    public Drawable extraStyle;

    // Font, sound, effects and their transparencies (0..255)
    public String fontPath = "";
    public boolean fontChanged;
    public float shadowProgress;
    public int keyboardFontSize;
    public int keyboardFontTextSize;
    public boolean soundOn;
    public String soundPath = "";
    public boolean effectOn;
    public String effectPath = "";
    public int effectPos;
    public String sparklePath = "";
    public String animationPath = "";
    public String fallingPath = "";
    public int sparkleAlpha = 255;
    public int animationAlpha = 255;
    public int fallingAlpha = 255;
    public int previewAlpha = 255;
    public int alphaAll = 255;

    // Keyboard height and the LED effect: type 0 none, 1 linear, 2 radial, 3 sweep
    public int keyboardHeight;
    public boolean rgbEditable = true;
    public int gradientType;
    public int gradientSpeed;
    public int gradientAngle;
    public int gradientRadius;
    public ArrayList<Integer> gradientColors = new ArrayList<>();
    public Shader.TileMode tileMode = Shader.TileMode.CLAMP;

    /** Builds the config of the theme in {@code folder} from its parsed resources.json. */
    public static ThemeConfig load(String folder, String name, ThemeSettings s) {
        ThemeConfig c = new ThemeConfig();
        c.folder = folder;
        c.themeName = name == null ? "" : name;
        // The label colour, white when missing or unparsable, is the fallback for the top menu,
        // hint and popup text colours, so a theme giving only a label colour uses it throughout.
        int label = parseColor(s.keyLabelColor, Color.WHITE);
        c.keyColors.textColors = ColorStateList.valueOf(label);
        c.keyStyle.color = parseColor(s.topMenuColor, label);
        c.keyStyle.textColor = parseColor(s.hintColor, label);
        c.swipeColor = c.keyStyle.textColor;
        c.popupStyle.color = parseColor(s.popupTextColor, label);
        c.popupStyle.textColor = ColorStateList.valueOf(c.popupStyle.color);
        c.menuColorChecked = s.isMenuColorApply;
        c.useCustomImage = s.isBgColorApply;
        c.backgroundColor = parseColor(s.bgColor, Color.BLACK);

        // One drawable object serves as background for both keys and popups.
        Drawable background = c.useCustomImage ? new ColorDrawable(c.backgroundColor) : image(folder, s.background);
        c.popupStyle.drawable = background;
        c.keyStyle.drawable = background;
        c.popupStyle.background = image(folder, s.popupBg);
        c.popupStyle.itemBackground = image(folder, s.spaceLongPressBg);
        c.themeState.keyDrawable = image(folder, s.keyUnpressed);
        c.themeState.menuDrawable = image(folder, s.topMenuRight);
        c.themeState.popupDrawable = image(folder, s.topMenuRightClean);
        c.keyDrawable = image(folder, s.topMenu);
        c.popupDrawable = image(folder, s.topEmoji);
        c.menuDrawable = image(folder, s.topVoice);
        c.spaceDrawable = image(folder, s.spaceKeyUnpressed);
        c.shadowColor = image(folder, s.topBattery);
        c.overlayStyle.drawable = image(folder, s.topCool);
        c.borderStyle.color = image(folder, s.topBoost);
        c.extraStyle = image(folder, s.topBg);
        // Each image call decodes its file again, so keyUnpressed here and in
        // themeState.keyDrawable are separate Drawable instances.
        c.drawables.keySelector = selector(image(folder, s.keyPressed), image(folder, s.keyUnpressed));
        c.drawables.effectSelector = selector(image(folder, s.spaceKeyPressed), image(folder, s.spaceKeyUnpressed));
        c.styles.stateDrawable = selector(image(folder, s.sideKeyPressed), image(folder, s.sideKeyUnpressed));

        // The font name is resolved against the theme folder; no name gives "".
        c.fontPath = s.fontFile == null || s.fontFile.isEmpty() ? "" : new File(folder, s.fontFile).getPath();
        c.fontChanged = s.isTextShadow;
        c.shadowProgress = s.textShadowValue;
        c.keyboardFontSize = s.suggestionTextSize;
        c.keyboardFontTextSize = s.textSize;
        c.soundPath = s.selectedSoundId;
        // Sound counts as on whenever a sound id is set; there is no separate flag.
        c.soundOn = s.selectedSoundId != null && !s.selectedSoundId.isEmpty();
        c.effectOn = s.isEffectOn;
        c.effectPath = s.effectPath;
        c.effectPos = s.effectPos;
        c.sparklePath = s.sparklePath;
        c.animationPath = s.animationPath;
        c.fallingPath = s.fallingPath;
        c.sparkleAlpha = s.sparkleTrans;
        c.animationAlpha = s.animationTrans;
        c.fallingAlpha = s.fallingTrans;
        c.previewAlpha = s.topTrans;
        c.alphaAll = s.keyTrans;
        c.keyboardHeight = s.keyboardHeight;
        c.rgbEditable = s.isRgbEditable;
        c.gradientType = s.ledType;
        c.gradientSpeed = s.ledSpeed;
        c.gradientAngle = s.ledAngle;
        c.gradientRadius = s.ledColorRange;
        c.gradientColors = new ArrayList<>(s.rgbColors);
        // ledMode 0 is what the DIY editor writes for MIRROR, any other value for REPEAT.
        c.tileMode = s.ledMode == 0 ? Shader.TileMode.MIRROR : Shader.TileMode.REPEAT;
        return c;
    }

    /**
     * The config of the custom slot theme, from the style ThemeSlotEditor keeps for it: flat
     * colours, keys of the chosen shape, the background image if the slot has one, and its LED.
     */
    public static ThemeConfig fromStyle(String name, KeyboardStyle style) {
        ThemeConfig c = new ThemeConfig();
        c.themeName = name == null ? "" : name;
        int label = style.keyLabelColorTheme.color;
        c.keyColors.textColors = ColorStateList.valueOf(label);
        c.keyStyle.color = style.backgroundTheme.topMenuColor;
        c.keyStyle.textColor = style.keyLabelColorTheme.hintColor;
        c.swipeColor = style.keyLabelColorTheme.hintColor;
        c.popupStyle.color = label;
        c.popupStyle.textColor = ColorStateList.valueOf(label);
        c.backgroundColor = style.backgroundTheme.primaryColor;
        // True, meaning a flat colour, unless the background theme both has an image and holds
        // one.
        c.useCustomImage = !(style.backgroundTheme.hasImage && style.backgroundTheme.image != null);
        Drawable background = c.useCustomImage ? new ColorDrawable(c.backgroundColor) : style.backgroundTheme.image;
        c.popupStyle.drawable = background;
        c.keyStyle.drawable = background;
        // Popup and long-press backgrounds take the key shape, in the background's secondary
        // colour and the pressed key colour.
        c.popupStyle.background = key(style.backgroundTheme.secondaryColor, style.keyShapeTheme);
        c.popupStyle.itemBackground = key(style.keyColorTheme.pressedColor, style.keyShapeTheme);
        c.extraStyle = new ColorDrawable(style.backgroundTheme.topBarColor);
        Drawable normal = key(style.keyColorTheme.color, style.keyShapeTheme);
        c.themeState.keyDrawable = normal;
        c.drawables.keySelector = selector(key(style.keyColorTheme.pressedColor, style.keyShapeTheme), normal);
        // The effect selector is the same object as the key selector, and spaceDrawable the same
        // as themeState.keyDrawable, so each pair shares drawable state.
        c.drawables.effectSelector = c.drawables.keySelector;
        // Function keys show funcKeyColor normally and the ordinary pressed colour while held.
        c.styles.stateDrawable = selector(key(style.keyColorTheme.pressedColor, style.keyShapeTheme),
                key(style.keyColorTheme.funcKeyColor, style.keyShapeTheme));
        c.spaceDrawable = normal;
        // Style transparencies are percentages scaled to 0..255 with integer division: 50 gives
        // 127, 100 gives 255.
        c.alphaAll = style.transparency * 255 / 100;
        c.previewAlpha = style.topTransparency * 255 / 100;
        c.gradientType = style.ledEffectType;
        c.gradientSpeed = style.ledEffectSpeed;
        c.gradientAngle = style.ledEffectAngle;
        c.gradientRadius = style.ledEffectColorRange;
        c.gradientColors = style.rgbColors == null ? new ArrayList<Integer>() : new ArrayList<>(style.rgbColors);
        c.tileMode = style.ledEffectMode == null ? Shader.TileMode.MIRROR : style.ledEffectMode;
        return c;
    }

    /**
     * Corner radius is in dp scaled by the system display density: 8 at density 2 gives 16 px.
     * Outlined keys stay transparent inside with a stroke in the colour about 1 dp wide and never
     * under 1 px; density 2.75 rounds to 3 px, 0.75 to 1 px.
     */
    static Drawable key(int color, KeyShapeTheme shape) {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(shape.cornerRadius * Resources.getSystem().getDisplayMetrics().density);
        if (shape.outlined) {
            d.setColor(Color.TRANSPARENT);
            d.setStroke(Math.max(1, Math.round(Resources.getSystem().getDisplayMetrics().density)), color);
        } else {
            d.setColor(color);
        }
        return d;
    }

    /** "#RRGGBB", "#AARRGGBB" or a decimal colour int; anything else gives the fallback. */
    public static int parseColor(String value, int fallback) {
        if (value == null || value.trim().isEmpty()) return fallback;
        String v = value.trim();
        try {
            if (v.startsWith("#")) {
                // Only six or eight hex digits pass; "#FFF" gives the fallback, and non-hex digits
                // throw and give it too.
                if (v.length() != 7 && v.length() != 9) return fallback;
                long c = Long.parseLong(v.substring(1), 16);
                // Six digits get full alpha added: "#FF0000" gives 0xFFFF0000. Eight keep their
                // own alpha: "#80FF0000" gives 0x80FF0000; parsing as long lets values above
                // 0x7FFFFFFF fit before the cast.
                return v.length() == 7 ? (int) (0xFF000000L | c) : (int) c;
            }
            // Decimal values keep their low 32 bits, so "16711680" gives 0x00FF0000 with zero
            // alpha; numbers beyond long give the fallback.
            return (int) Long.parseLong(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Null when folder or name is missing or the path is not a regular file;
     * Drawable.createFromPath also returns null for a file it cannot decode.
     */
    static Drawable image(String folder, String name) {
        if (folder == null || name == null || name.isEmpty()) return null;
        File file = new File(folder, name);
        return file.isFile() ? Drawable.createFromPath(file.getPath()) : null;
    }

    /**
     * Null only when both images are missing. The two states exclude each other, so with only a
     * pressed image the key draws nothing until pressed, and with only a normal image it keeps
     * that image while pressed.
     */
    static Drawable selector(Drawable pressed, Drawable normal) {
        if (pressed == null && normal == null) return null;
        StateListDrawable d = new StateListDrawable();
        if (normal != null) d.addState(new int[]{-android.R.attr.state_pressed}, normal);
        if (pressed != null) d.addState(new int[]{android.R.attr.state_pressed}, pressed);
        return d;
    }
}
