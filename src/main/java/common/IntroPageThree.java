/*
 * The third intro slide, built from the intro_3 image and its matching title and text.
 */
package common;

import com.gardevex.neonkeyboard.coloringkeyboard.R;

public class IntroPageThree extends IntroPage {
    public IntroPageThree() {
        super(R.drawable.intro_3, R.string.intro_title_3, R.string.intro_text_3);
    }
}
