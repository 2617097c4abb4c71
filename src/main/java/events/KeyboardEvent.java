package events;

/**
 * One input from the keyboard: a key code (with its touch point) or a piece of text.
 */
public class KeyboardEvent {
    /** The key code; 0 for text. */
    public final int code;
    /** The text to commit, or null for a key code. */
    public final String text;
    public final int x, y;
    public final boolean isKeyRepeat;

    public KeyboardEvent(int code, String text, int x, int y, boolean isKeyRepeat) {
        this.code = code;
        this.text = text;
        this.x = x;
        this.y = y;
        this.isKeyRepeat = isKeyRepeat;
    }

    public static KeyboardEvent fromCode(int code, int x, int y, boolean isKeyRepeat) {
        return new KeyboardEvent(code, null, x, y, isKeyRepeat);
    }

    public static KeyboardEvent fromText(String text) {
        return new KeyboardEvent(0, text, -1, -1, false);
    }
}
