/*
 * Names a font file, with a null name standing for the system default. Two defaults are equal;
 * otherwise names are compared as strings.
 */
package font;

public class FontName {

    public static final FontName DEFAULT = new FontName(null);

    public final String name;

    public FontName(String name) {
        this.name = name;
    }

    public boolean isDefault() {
        return name == null;
    }

    @Override
    public boolean equals(final Object o) {
        if (o != null && o instanceof FontName) {
            final FontName that = (FontName) o;
            // For example, "a.ttf" equals another "a.ttf" but not DEFAULT.
            return that.isDefault() && isDefault() || that.name != null && that.name.equals(name);
        }
        return false;
    }
}
