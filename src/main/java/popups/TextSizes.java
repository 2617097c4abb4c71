package popups;

/**
 * Text sizes of the keyboard in pixels: hint labels, single letters, longer labels, key previews.
 */
public class TextSizes {
    public final float hintSize;
    public final float letterSize;
    public final float labelSize;
    public final float previewSize;

    public TextSizes(float hintSize, float letterSize, float labelSize, float previewSize) {
        this.hintSize = hintSize;
        this.letterSize = letterSize;
        this.labelSize = labelSize;
        this.previewSize = previewSize;
    }

    /** Sizes that follow the letter size. */
    public static TextSizes fromLetterSize(float letterSize) {
        return new TextSizes(letterSize * 0.5f, letterSize, letterSize * 0.65f, letterSize * 1.5f);
    }
}
