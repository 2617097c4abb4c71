package simpletheme;

/**
 * A simple DIY theme: which preset background, key colour, key label colours and key shape of
 * ThemePresets a custom slot takes.
 */
public class ThemeConfig {
    public int backgroundIndex;
    public int keyColorIndex;
    public int keyLabelColorIndex;
    public int funcKeyLabelColorIndex;
    public int keyShapeIndex;

    public ThemeConfig(int backgroundIndex, int keyColorIndex, int keyLabelColorIndex, int funcKeyLabelColorIndex, int keyShapeIndex) {
        this.backgroundIndex = backgroundIndex;
        this.keyColorIndex = keyColorIndex;
        this.keyLabelColorIndex = keyLabelColorIndex;
        this.funcKeyLabelColorIndex = funcKeyLabelColorIndex;
        this.keyShapeIndex = keyShapeIndex;
    }
}
