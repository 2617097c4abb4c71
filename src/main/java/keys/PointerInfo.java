package keys;

/**
 * The finger on the keyboard: where it is, in keyboard coordinates, and the key it holds down.
 */
public class PointerInfo {
    public int x, y;
    public Key key;

    /** Lets go of the key without typing it (a panel took over the finger). */
    public void reset() {
        if (key != null) {
            key.pressed = false;
        }
        key = null;
    }
}
