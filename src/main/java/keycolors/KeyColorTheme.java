package keycolors;

/**
 * Key colours: normal and pressed key, function key, the function key label colour and the top
 * bar colour that go with them, and the key border.
 */
public class KeyColorTheme {
    public int color;
    public int pressedColor;
    public int funcKeyColor;
    public int funcLabelColor;
    public int topBarColor;
    public int borderColor;

    public KeyColorTheme(int color, int pressedColor, int funcKeyColor, int funcLabelColor,
                         int topBarColor, int borderColor) {
        this.color = color;
        this.pressedColor = pressedColor;
        this.funcKeyColor = funcKeyColor;
        this.funcLabelColor = funcLabelColor;
        this.topBarColor = topBarColor;
        this.borderColor = borderColor;
    }

    public KeyColorTheme(KeyColorTheme other) {
        this(other.color, other.pressedColor, other.funcKeyColor, other.funcLabelColor,
                other.topBarColor, other.borderColor);
    }
}
