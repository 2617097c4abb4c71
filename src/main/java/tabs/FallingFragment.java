/*
 * Supplies the falling-image tab from the "fallings" array, four to a row.
 */
package tabs;

import androidx.recyclerview.widget.RecyclerView;

import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;

import org.json.JSONArray;

import app.diy.ui.FallingListAdapter;

/** FALLING tab: falling images, "none" first. */
public class FallingFragment extends DiyTabFragment {

    public FallingFragment() {
    }

    public FallingFragment(LEDDiyActivity activity) {
    }

    @Override
    public String itemsKey() {
        return "fallings";
    }

    @Override
    public RecyclerView.Adapter createAdapter(LEDDiyActivity activity, JSONArray items) {
        // soundItems adds the "None" entry first, so the adapter sees server items from position
        // 1.
        return new FallingListAdapter(activity, soundItems(items));
    }
}
