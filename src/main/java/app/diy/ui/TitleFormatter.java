/*
 * Sets a label's text to an integer followed by a suffix, so 40 and "%" give "40%".
 */
package app.diy.ui;

import com.gardevex.neonkeyboard.coloringkeyboard.main.LEDTextViewSubTitle;

public final class TitleFormatter {
    public static void setTitleText(int value, String suffix, LEDTextViewSubTitle labelView) {
        labelView.setText(value + suffix);
    }
}
