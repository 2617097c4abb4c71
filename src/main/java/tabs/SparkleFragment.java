/*
 * Supplies the sparkle-image tab from the "sparkles" array, four to a row.
 */
package tabs;

import androidx.recyclerview.widget.RecyclerView;

import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;

import org.json.JSONArray;

import app.diy.ui.ImageListAdapter;

/** SPARKLE tab: sparkle images, "none" first. */
public class SparkleFragment extends DiyTabFragment {

    public SparkleFragment() {
    }

    public SparkleFragment(LEDDiyActivity activity) {
    }

    @Override
    public String itemsKey() {
        return "sparkles";
    }

    @Override
    public RecyclerView.Adapter createAdapter(LEDDiyActivity activity, JSONArray items) {
        // soundItems adds the "None" entry first, so the adapter sees server items from position
        // 1.
        return new ImageListAdapter(activity, soundItems(items));
    }
}
