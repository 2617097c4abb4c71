package style;

import android.graphics.Shader;

import java.util.ArrayList;

import background.BackgroundTheme;
import keycolors.FuncKeyLabelColorTheme;
import keycolors.KeyColorTheme;
import keycolors.KeyLabelColorTheme;
import keyshape.KeyShapeTheme;

/**
 * The look of a custom slot theme: its colour themes, key shape, transparencies and LED effect.
 */
public class KeyboardStyle {
    public BackgroundTheme backgroundTheme;
    public KeyColorTheme keyColorTheme;
    public KeyLabelColorTheme keyLabelColorTheme;
    public FuncKeyLabelColorTheme funcKeyLabelColorTheme;
    public KeyShapeTheme keyShapeTheme;
    public int transparency;
    public int topTransparency;
    public int ledEffectType;
    public int ledEffectSpeed;
    public int ledEffectAngle;
    public int ledEffectColorRange;
    public Shader.TileMode ledEffectMode;
    public ArrayList<Integer> rgbColors;

    /**
     * The colour a key takes next to the others: outlined keys on a mostly opaque keyboard take
     * the label's secondary colour, all others the background's secondary colour.
     */
    public int resolveKeyColor() {
        return keyShapeTheme.outlined && transparency < 70
                ? keyLabelColorTheme.secondaryColor : backgroundTheme.secondaryColor;
    }
}
