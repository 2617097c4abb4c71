package background;

import android.graphics.drawable.Drawable;

/**
 * Colours of a keyboard background (a preset from ThemePresets or built from one custom colour),
 * with an optional background image.
 */
public class BackgroundTheme {
    public String name;
    public int primaryColor;
    public int secondaryColor;
    public int tertiaryColor;
    public int quaternaryColor;
    public int topBarColor;
    public int topMenuColor;
    public Drawable image;
    public boolean hasImage;

    public BackgroundTheme(String name, int primaryColor, int secondaryColor, int tertiaryColor,
                           int quaternaryColor, int topBarColor, int topMenuColor) {
        this.name = name;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.tertiaryColor = tertiaryColor;
        this.quaternaryColor = quaternaryColor;
        this.topBarColor = topBarColor;
        this.topMenuColor = topMenuColor;
    }

    /** Copies the colours and the image, so a preset is never changed through its copy. */
    public BackgroundTheme(BackgroundTheme other) {
        this(other.name, other.primaryColor, other.secondaryColor, other.tertiaryColor,
                other.quaternaryColor, other.topBarColor, other.topMenuColor);
        this.image = other.image;
        this.hasImage = other.hasImage;
    }

    public void setImage(Drawable image) {
        this.image = image;
        this.hasImage = image != null;
    }
}
