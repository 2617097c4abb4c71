package keyshape;

/** Shape of the keys: corner radius in dp, and whether keys are drawn as outlines only. */
public class KeyShapeTheme {
    public String name;
    public float cornerRadius;
    public boolean outlined;

    public KeyShapeTheme(String name, float cornerRadius, boolean outlined) {
        this.name = name;
        this.cornerRadius = cornerRadius;
        this.outlined = outlined;
    }

    public KeyShapeTheme(KeyShapeTheme other) {
        this(other.name, other.cornerRadius, other.outlined);
    }
}
