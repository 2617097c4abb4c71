package com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.customkeyboard;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The keyboard customization screen. While it is in front, the keyboard draws its plain labels
 * (no fancy-font glyphs), so the customization shows the real key text.
 */
public class LEDCustomActivity extends AppCompatActivity {
    /** True while the screen is in front. */
    public static boolean isActive;
    /** Text shadow strength being edited; saved as "text_shadow_value" when the screen is left. */
    public static float textShadowValue;
    /** Scale of the keyboard preview. */
    public static float scale = 1f;
    /** The keyboard preview picture; released before the screen is rebuilt. */
    public custom.PreviewHelper previewHelper;

    /** Leaves the customization screen. */
    public void finishEditing() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    protected void onPause() {
        isActive = false;
        super.onPause();
    }
}
