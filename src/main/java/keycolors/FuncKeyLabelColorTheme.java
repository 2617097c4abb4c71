package keycolors;

/** Label colour of the function keys (shift, delete, enter, arrows). */
public class FuncKeyLabelColorTheme {
    public int color;

    public FuncKeyLabelColorTheme(int color) {
        this.color = color;
    }

    public FuncKeyLabelColorTheme(FuncKeyLabelColorTheme other) {
        this(other.color);
    }
}
