package keys;

import android.view.inputmethod.EditorInfo;

import java.util.List;

/**
 * A keyboard: its keys laid out in a width × height area, and which of the layout set's keyboards
 * it is.
 */
public class Keyboard {
    public final Id id;
    public final List<Key> keys;
    public final int width, height;

    public Keyboard(Id id, List<Key> keys, int width, int height) {
        this.id = id;
        this.keys = keys;
        this.width = width;
        this.height = height;
    }

    /** The key under the point, else the nearest key; null for a keyboard without keys. */
    public Key getKey(int px, int py) {
        Key nearest = null;
        long best = Long.MAX_VALUE;
        for (Key key : keys) {
            if (key instanceof Key.Spacer) {
                continue;
            }
            if (key.contains(px, py)) {
                return key;
            }
            long dx = Math.max(Math.max(key.x - px, px - (key.x + key.width - 1)), 0);
            long dy = Math.max(Math.max(key.y - py, py - (key.y + key.height - 1)), 0);
            if (dx * dx + dy * dy < best) {
                best = dx * dx + dy * dy;
                nearest = key;
            }
        }
        return nearest;
    }

    public static class Id {
        public static final int ALPHABET = 0;
        public static final int ALPHABET_MANUAL_SHIFTED = 1;
        public static final int ALPHABET_AUTOMATIC_SHIFTED = 2;
        public static final int ALPHABET_SHIFT_LOCKED = 3;
        public static final int ALPHABET_SHIFT_LOCK_SHIFTED = 4;
        public static final int SYMBOLS = 5;
        public static final int SYMBOLS_SHIFTED = 6;

        public final int elementId;
        public final EditorInfo editorInfo;

        public Id(int elementId, EditorInfo editorInfo) {
            this.elementId = elementId;
            this.editorInfo = editorInfo;
        }
    }
}
