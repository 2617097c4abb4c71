/*
 * The first intro slide, built from the intro_1 image and its matching title and text.
 */
package common;

import com.gardevex.neonkeyboard.coloringkeyboard.R;

public class IntroPageOne extends IntroPage {
    public IntroPageOne() {
        super(R.drawable.intro_1, R.string.intro_title_1, R.string.intro_text_1);
    }
}
