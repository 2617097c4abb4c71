/*
 * Applies a color picked in the swipe color dialog. It confirms with a toast, paints the
 * activity's swatch view, and saves the color to preferences. It then updates any live gesture
 * trail preview, may show an ad, and warns when the saved typing style is not the line style the
 * color works with.
 */
package app.settings;

import android.graphics.drawable.GradientDrawable;
import android.widget.Toast;

import app.prefs.PreferenceUtils;
import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appinputmethod.views.MyLEDInputView;
import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

import me.jfenn.colorpickerdialog.dialogs.ColorPickerDialog;
import me.jfenn.colorpickerdialog.interfaces.OnColorPickedListener;

public class SwipeColorPickedListener implements OnColorPickedListener {

    public final LEDSettingsActivity activity;

    public SwipeColorPickedListener(LEDSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorPicked(Object sender, int color) {
        ColorPickerDialog cpd = (ColorPickerDialog) sender;
        Toast.makeText(activity.getApplicationContext(), "Color Successfully Set", Toast.LENGTH_SHORT).show();
        ((GradientDrawable) activity.swipeColorView.getBackground()).setColor(color);

        // isSwipeColorExternal is set true together with swipeColor on every pick, so both keys
        // are present once any color has been chosen.
        PreferenceUtils.putBoolean(activity, "isSwipeColorExternal", true);
        PreferenceUtils.putInt(activity, "swipeColor", color);
        // previewView is a static field that can be null; only when it is set is its trail color
        // changed and redrawn at once.
        if (MyLEDInputView.previewView != null) {
            MyLEDInputView.previewView.setGestureTrailsDrawingPreviewColor(color);
            MyLEDInputView.previewView.invalidate();
        }
        if (activity.preferences.getBoolean("isSettingClickFullAds", false))
            activity.showFullScreenAdByRotation();

        // The chosen color only applies to the line swipe typing style (0)
        if (PreferenceUtils.getInt(activity.getApplicationContext(), activity.getResources().getString(R.string.typing_style), 0) != 0)
            Toast.makeText(activity.getApplicationContext(), "Swipe color only work with line swipe typing!", Toast.LENGTH_SHORT).show();
    }
}
