/*
 * Builds and shows a color picker for the swipe color whenever the attached view is clicked. Each
 * click creates a fresh ColorPickerDialog, starts it at green with alpha editing off, and fills
 * its preset grid from fixed color resource ids resolved through the activity. The pick goes to a
 * SwipeColorPickedListener, which stores and applies it. The dialog is shown through the
 * activity's support fragment manager under the tag Swipe Color.
 */
package app.settings;

import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.gardevex.neonkeyboard.coloringkeyboard.main.settingsapp.LEDSettingsActivity;

import me.jfenn.colorpickerdialog.dialogs.ColorPickerDialog;

public class SwatchPickerClickListener implements View.OnClickListener {
    /**
     * Supplies the context for resolving the preset colors, the fragment manager that hosts the
     * dialog, and the target passed on to the picked-color listener.
     */
    public final LEDSettingsActivity activity;

    public SwatchPickerClickListener(LEDSettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * The listener built here gets this same activity, so the picked color is saved and shown on
     * that activity's views.
     */
    @Override
    public void onClick(View v) {
        // A new dialog on each click, so no picker state carries over from an earlier pick.
        ColorPickerDialog dialog = new ColorPickerDialog();
        // Color.GREEN is only the starting selection. With alpha editing turned off, only the
        // picker's other controls and the presets set the color. The presets array is handed over
        // in the order written. Each entry is resolved with ContextCompat.getColor against the
        // activity's current resources and theme, so an id that does not resolve throws
        // Resources.NotFoundException at click time, not when the listener is built.
        dialog.withColor(Color.GREEN)
                .withAlphaEnabled(false)
                .withPresets(new int[]{
                        ContextCompat.getColor(activity, 2131099747),
                        ContextCompat.getColor(activity, 2131099758),
                        ContextCompat.getColor(activity, 2131099769),
                        ContextCompat.getColor(activity, 2131099780),
                        ContextCompat.getColor(activity, 2131099791),
                        ContextCompat.getColor(activity, 2131099793),
                        ContextCompat.getColor(activity, 2131099794),
                        ContextCompat.getColor(activity, 2131099795),
                        ContextCompat.getColor(activity, 2131099796),
                        ContextCompat.getColor(activity, 2131099748),
                        ContextCompat.getColor(activity, 2131099749),
                        ContextCompat.getColor(activity, 2131099750),
                        ContextCompat.getColor(activity, 2131099751),
                        ContextCompat.getColor(activity, 2131099752),
                        ContextCompat.getColor(activity, 2131099753),
                        ContextCompat.getColor(activity, 2131099754),
                        ContextCompat.getColor(activity, 2131099755),
                        ContextCompat.getColor(activity, 2131099756),
                        ContextCompat.getColor(activity, 2131099757),
                        ContextCompat.getColor(activity, 2131099759),
                        ContextCompat.getColor(activity, 2131099760),
                        ContextCompat.getColor(activity, 2131099761),
                        ContextCompat.getColor(activity, 2131099762),
                        ContextCompat.getColor(activity, 2131099763),
                        ContextCompat.getColor(activity, 2131099764),
                        ContextCompat.getColor(activity, 2131099765),
                        ContextCompat.getColor(activity, 2131099766),
                        ContextCompat.getColor(activity, 2131099767),
                        ContextCompat.getColor(activity, 2131099768),
                        ContextCompat.getColor(activity, 2131099770),
                        ContextCompat.getColor(activity, 2131099771),
                        ContextCompat.getColor(activity, 2131099772),
                        ContextCompat.getColor(activity, 2131099773),
                        ContextCompat.getColor(activity, 2131099774),
                        ContextCompat.getColor(activity, 2131099775),
                        ContextCompat.getColor(activity, 2131099776),
                        ContextCompat.getColor(activity, 2131099777),
                        ContextCompat.getColor(activity, 2131099778),
                        ContextCompat.getColor(activity, 2131099779),
                        ContextCompat.getColor(activity, 2131099781),
                        ContextCompat.getColor(activity, 2131099782),
                        ContextCompat.getColor(activity, 2131099783),
                        ContextCompat.getColor(activity, 2131099784),
                        ContextCompat.getColor(activity, 2131099785),
                        ContextCompat.getColor(activity, 2131099786),
                        ContextCompat.getColor(activity, 2131099787),
                        ContextCompat.getColor(activity, 2131099788),
                        ContextCompat.getColor(activity, 2131099789),
                        ContextCompat.getColor(activity, 2131099790),
                        ContextCompat.getColor(activity, 2131099792)
                })
                .withListener(new SwipeColorPickedListener(activity))
                .show(activity.getSupportFragmentManager(), "Swipe Color");
    }
}
