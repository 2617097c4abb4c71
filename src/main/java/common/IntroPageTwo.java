/*
 * The second intro slide, built from the intro_2 image and its matching title and text.
 */
package common;

import com.gardevex.neonkeyboard.coloringkeyboard.R;

public class IntroPageTwo extends IntroPage {
    public IntroPageTwo() {
        super(R.drawable.intro_2, R.string.intro_title_2, R.string.intro_text_2);
    }
}
