package keys;

import android.graphics.Typeface;

import com.android.inputmethod.keyboard.internal.KeyDrawParams;
import com.android.inputmethod.keyboard.internal.MoreKeySpec;

import java.util.Locale;

import labels.LabelUtils;

/**
 * One key of a keyboard: what it types (code), what it shows (label, hint) and where it sits, in
 * keyboard coordinates.
 */
public class Key {
    public static final int CODE_SHIFT = -1;
    public static final int CODE_SWITCH_ALPHA_SYMBOL = -3;
    public static final int CODE_DELETE = -5;
    public static final int CODE_LANGUAGE_SWITCH = -10;
    public static final int CODE_ENTER = '\n';
    public static final int CODE_SPACE = ' ';

    public final int code;
    public final String label;
    public final String hintLabel;
    public final MoreKeySpec[] moreKeys;
    public final int x, y, width, height;
    /** Held down by a finger. */
    public boolean pressed;
    /** For the shift key: the keyboard is shifted, and locked when caps lock is on. */
    public boolean on, locked;

    public Key(int code, String label, String hintLabel, MoreKeySpec[] moreKeys, int x, int y, int width, int height) {
        this.code = code;
        this.label = label;
        this.hintLabel = hintLabel;
        this.moreKeys = moreKeys;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** Keys that do something rather than type a character. */
    public boolean isFunctional() {
        return code < 0 || code == CODE_ENTER;
    }

    public boolean hasMoreKeysPanel() {
        return moreKeys != null && moreKeys.length > 0;
    }

    public boolean contains(int px, int py) {
        return px >= x && px < x + width && py >= y && py < y + height;
    }

    public int textColor(KeyDrawParams params) {
        return params.textColor;
    }

    public Typeface typeface(KeyDrawParams params) {
        return params.typeface;
    }

    public int textSize(KeyDrawParams params) {
        return LabelUtils.labelType(label) == 1 ? params.letterSize : params.labelSize;
    }

    /** Space between keys in a row: takes width and is neither drawn nor touched. */
    public static class Spacer extends Key {
        public Spacer(int x, int y, int width, int height) {
            super(0, null, null, null, x, y, width, height);
        }
    }

    /** A key as read from a layout, before it gets its place. */
    public static class Builder {
        public int code;
        public String label, hintLabel;
        public MoreKeySpec[] moreKeys;
        public float widthPercent = 10f;
        public boolean spacer;

        /** Upper-cases a letter key and its more keys. */
        public void shift(Locale locale) {
            if (code <= 0 || label == null || !Character.isLetter(code)) {
                return;
            }
            label = label.toUpperCase(locale);
            code = label.codePointAt(0);
            if (moreKeys != null) {
                for (int i = 0; i < moreKeys.length; i++) {
                    moreKeys[i] = new MoreKeySpec(moreKeys[i].label.toUpperCase(locale));
                }
            }
        }

        public Key build(int x, int y, int width, int height, boolean showHint) {
            return new Key(code, label, showHint ? hintLabel : null, moreKeys, x, y, width, height);
        }
    }
}
