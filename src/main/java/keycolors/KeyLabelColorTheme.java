package keycolors;

/**
 * Key label colours: the label, its pressed and hint shades, the secondary colour (used for
 * outlined keys), the preview text and the shadow.
 */
public class KeyLabelColorTheme {
    public int color;
    public int pressedColor;
    public int hintColor;
    public int secondaryColor;
    public int previewColor;
    public int shadowColor;

    public KeyLabelColorTheme(int color, int pressedColor, int hintColor, int secondaryColor,
                              int previewColor, int shadowColor) {
        this.color = color;
        this.pressedColor = pressedColor;
        this.hintColor = hintColor;
        this.secondaryColor = secondaryColor;
        this.previewColor = previewColor;
        this.shadowColor = shadowColor;
    }

    public KeyLabelColorTheme(KeyLabelColorTheme other) {
        this(other.color, other.pressedColor, other.hintColor, other.secondaryColor,
                other.previewColor, other.shadowColor);
    }
}
