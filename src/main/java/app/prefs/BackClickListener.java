/*
 * Click listener that routes a view tap to the DIY activity's onBackPressed, so the button behaves
 * like the back key.
 */
package app.prefs;

import android.view.View;

import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;

public class BackClickListener implements View.OnClickListener {

    public final LEDDiyActivity activity;

    public BackClickListener(LEDDiyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Execute the same back press behavior
        activity.onBackPressed();
    }
}
