package styleable;

import com.gardevex.neonkeyboard.coloringkeyboard.R;

/**
 * Attribute arrays of the Material views this app copies, from its own res/values/libs.xml.
 */
public final class MaterialStyleable {
    /** buttonTint at index 0, useMaterialThemeColors at index 1 (as MaterialRadioButton reads them). */
    public static final int[] RADIO_BUTTON = R.styleable.MaterialRadioButtonTint;
}
