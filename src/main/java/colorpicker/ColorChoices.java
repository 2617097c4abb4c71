/*
 * Holds a non-empty list of color resource ids, shuffled in place once when constructed, plus a
 * shared default set of five colors.
 */
package colorpicker;

import com.gardevex.neonkeyboard.coloringkeyboard.R;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public class ColorChoices {

    public static final ColorChoices DEFAULT = new ColorChoices(
            new int[]{
                    R.color.dialog_colors_mdcolor_pink,
                    R.color.dialog_colors_mdcolor_lime,
                    R.color.dialog_colors_mdcolor_cyan,
                    R.color.dialog_colors_mdcolor_orange,
                    R.color.dialog_colors_mdcolor_purple,
            }
    );

    public final int[] resourceIds;
    public final int size;

    public int[] shuffledIds;

    public ColorChoices(int[] resourceIds) {
        size = resourceIds.length;
        // Rejects an empty array, so size is always at least 1.
        if (size <= 0) {
            throw new IllegalArgumentException("length of input ic_choosecolor resource ids "
                    + "cannot be less than 1");
        }
        this.resourceIds = resourceIds;

        // in-place shuffle the array once, preemptively.
        if (resourceIds.length > 0) {
            final Random random = ThreadLocalRandom.current();
            // Fisher–Yates shuffle: each position from the end swaps with a random index from 0 to
            // index inclusive, e.g. index 4 picks among 0..4.
            for (int index = resourceIds.length - 1; index > 0; index--) {
                int swapIndex = random.nextInt(index + 1);
                int temp = resourceIds[swapIndex];
                resourceIds[swapIndex] = resourceIds[index];
                resourceIds[index] = temp;
            }
        }
        // Both fields refer to the same array the caller passed in, so the caller's array ends up
        // in the shuffled order too.
        shuffledIds = resourceIds;
    }
}
