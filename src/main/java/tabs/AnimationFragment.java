/*
 * Supplies the editor's animation tab: it reads the "animations" array of the shared item list and
 * shows it four to a row.
 */
package tabs;

import androidx.recyclerview.widget.RecyclerView;

import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;

import org.json.JSONArray;

import app.diy.ui.AnimationAdapter;

/** ANIMATION tab: tilt animations, "none" first. */
public class AnimationFragment extends DiyTabFragment {

    public AnimationFragment() {
    }

    public AnimationFragment(LEDDiyActivity activity) {
    }

    @Override
    public String itemsKey() {
        return "animations";
    }

    /**
     * soundItems puts a "None" entry with empty paths at position 0, so server items start at
     * position 1.
     */
    @Override
    public RecyclerView.Adapter createAdapter(LEDDiyActivity activity, JSONArray items) {
        return new AnimationAdapter(activity, soundItems(items));
    }
}
