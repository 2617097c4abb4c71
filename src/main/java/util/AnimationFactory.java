package util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Colour lists of the keyboard's animated gradient background.
 */
public final class AnimationFactory {

    private AnimationFactory() {
    }

    public static int[] toArray(List<Integer> colors) {
        int[] array = new int[colors.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = colors.get(i);
        }
        return array;
    }

    /** The gradient colours of a theme made in the DIY editor: it sets none. */
    public static ArrayList<Integer> getIntegerList(Activity activity) {
        return new ArrayList<>();
    }
}
