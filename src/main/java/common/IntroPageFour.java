/*
 * The fourth intro slide, built from the intro_4 image and its matching title and text.
 */
package common;

import com.gardevex.neonkeyboard.coloringkeyboard.R;

public class IntroPageFour extends IntroPage {
    public IntroPageFour() {
        super(R.drawable.intro_4, R.string.intro_title_4, R.string.intro_text_4);
    }
}
