package keydraw;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import keys.Key;
import keys.Keyboard;
import theme.ThemeConfig;

/**
 * What the keyboard view draws for a key from the theme: first the key's face (iconDrawable:
 * the theme's letter, side-key or space-bar picture, never null), then what goes over it
 * (backgroundDrawable: the shift mark or the language key's globe, or null), then the label in
 * textColor.
 */
public class KeyDrawHelper {
    private static final int[] PRESSED = {android.R.attr.state_pressed};
    private static final int[] CHECKED = {android.R.attr.state_checked};
    private static final int[] CHECKED_ACTIVATED = {android.R.attr.state_checked, android.R.attr.state_activated};
    private static final int[] NORMAL = {};

    /** The key's face in the key's state; plain grey shapes when the theme has no pictures. */
    public static Drawable iconDrawable(Key key, ThemeConfig theme, boolean notPlainText) {
        Drawable face;
        if (key.code == Key.CODE_SPACE) {
            face = theme.drawables.effectSelector;
        } else if (key.isFunctional()) {
            face = theme.styles.stateDrawable;
        } else {
            face = theme.drawables.keySelector;
        }
        if (face == null) {
            face = new ColorDrawable(key.pressed ? 0xFF5A5A6E : key.isFunctional() ? 0xFF3A3A4A : 0xFF4A4A5A);
        }
        face.setState(key.pressed ? PRESSED : NORMAL);
        return face;
    }

    public static boolean isLanguageKey(Key key) {
        return key.code == Key.CODE_LANGUAGE_SWITCH;
    }

    public static int textColor(Key key, ThemeConfig theme, boolean notPlainText) {
        return theme.keyColors.textColors.getColorForState(keyState(key), theme.keyColors.textColors.getDefaultColor());
    }

    /**
     * Over the face: a light veil on the shift key while shifted (stronger with caps lock), and the
     * globe on the language key when it does not show a language name.
     */
    public static Drawable backgroundDrawable(Keyboard keyboard, Key key, ThemeConfig theme) {
        if (key.code == Key.CODE_SHIFT && key.on) {
            return new ColorDrawable(key.locked ? 0x66FFFFFF : 0x33FFFFFF);
        }
        if (isLanguageKey(key)) {
            return new LabelDrawable(key.label != null ? key.label : "\uD83C\uDF10", textColor(key, theme, false), key.height * 0.4f);
        }
        return null;
    }

    public static int[] keyState(Key key) {
        if (key.pressed) {
            return PRESSED;
        }
        if (key.on) {
            return key.locked ? CHECKED_ACTIVATED : CHECKED;
        }
        return NORMAL;
    }

    /** A label drawn in the middle of its bounds. */
    static class LabelDrawable extends Drawable {
        private final String label;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        LabelDrawable(String label, int color, float size) {
            this.label = label;
            paint.setColor(color);
            paint.setTextSize(size);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            Paint.FontMetrics m = paint.getFontMetrics();
            canvas.drawText(label, b.exactCenterX(), b.exactCenterY() - (m.ascent + m.descent) / 2f, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter filter) {
            paint.setColorFilter(filter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
