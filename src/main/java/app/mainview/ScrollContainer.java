/*
 * A ScrollView that keeps references to the main activity, a layout, a keyboard view and an edit
 * text. Its restoreTask makes the layout visible again, hides the editor and clears the back-key
 * listener.
 */
package app.mainview;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import app.setup.SetupGuardActivity;

import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.app.main.LEDMainActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.mykeyboard.appapi.LEDCustomEditText;

public class ScrollContainer extends ScrollView {

    public final LEDMainActivity activity;
    public RelativeLayout layout;
    public View keyboardView;
    public LEDCustomEditText editText;
    /**
     * The constructor sets neither layout nor editText, so running this task before both are
     * assigned throws NullPointerException.
     */
    public final Runnable restoreTask = new Runnable() {
        public void run() {
            ScrollContainer.this.layout.setVisibility(View.VISIBLE);
            activity.hideEditor();
            editText.setBackKeyListener(null);
        }
    };

    public ScrollContainer(SetupGuardActivity preferencesActivity2) {
        super(preferencesActivity2);
        // Throws ClassCastException unless the activity passed in is an LEDMainActivity.
        this.activity = (LEDMainActivity) preferencesActivity2;
    }

}
