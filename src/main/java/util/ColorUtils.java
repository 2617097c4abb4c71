package util;

import android.graphics.Color;

/**
 * Lighter and darker steps of a colour for the slot editor's key shades: shade scales each
 * channel by factor (1 keeps the colour), tint moves each channel toward white by 1 - factor.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    public static int shade(int color, float factor) {
        return Color.argb(Color.alpha(color), Math.round(Color.red(color) * factor),
                Math.round(Color.green(color) * factor), Math.round(Color.blue(color) * factor));
    }

    public static int tint(int color, float factor) {
        return Color.argb(Color.alpha(color), toWhite(Color.red(color), factor),
                toWhite(Color.green(color), factor), toWhite(Color.blue(color), factor));
    }

    private static int toWhite(int channel, float factor) {
        return Math.round(channel + (255 - channel) * (1 - factor));
    }
}
