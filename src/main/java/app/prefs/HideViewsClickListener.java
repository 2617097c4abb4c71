/*
 * Switches the DIY screen from editing mode back to its main view. The keyboard container, done
 * icon, toolbar and bottom bar are hidden, and the home icon and main container are shown, largely
 * undoing what the storage-permission grant sets up.
 */
package app.prefs;

import android.annotation.SuppressLint;
import android.view.View;

import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;

/**
 * Hides the DIY editing views and shows the main container again.
 */
public class HideViewsClickListener implements View.OnClickListener {

    public final LEDDiyActivity activity;

    public HideViewsClickListener(LEDDiyActivity activity) {
        this.activity = activity;
    }

    @SuppressLint({"RestrictedApi", "WrongConstant"})
    @Override
    public void onClick(View v) {
        LEDDiyActivity.keyboardContainer.setVisibility(View.GONE);
        activity.doneIconView.setVisibility(View.GONE);
        activity.homeIconView.setVisibility(View.VISIBLE);
        activity.toolbarContainer.setVisibility(View.GONE);
        activity.mainContainer.setVisibility(View.VISIBLE);

        LEDDiyActivity.bottomBar.setVisibility(View.GONE);
    }
}
