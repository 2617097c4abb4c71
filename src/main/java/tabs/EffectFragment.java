/*
 * Supplies the key-press effect tab: the "effects" array becomes PathInfo entries in a four-column
 * grid, and the callback given to the constructor goes to the adapter.
 */
package tabs;

import androidx.recyclerview.widget.RecyclerView;

import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.diy.ui.EffectListAdapter;
import app.model.PathInfo;

/** EFFECT tab: key-press effects, "no effect" first. */
public class EffectFragment extends DiyTabFragment {
    public LEDDiyActivity.DoneCallback callback;

    public EffectFragment() {
    }

    public EffectFragment(LEDDiyActivity activity, LEDDiyActivity.DoneCallback callback) {
        this.callback = callback;
    }

    @Override
    public String itemsKey() {
        return "effects";
    }

    @Override
    public RecyclerView.Adapter createAdapter(LEDDiyActivity activity, JSONArray items) {
        ArrayList<PathInfo> list = new ArrayList<>();
        // Position 0 is the "None" entry with id "0" and empty paths; server entries follow from
        // position 1 with their own id and url and thumb made absolute.
        list.add(new PathInfo("0", "None", "", ""));
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            list.add(new PathInfo(item.optString("id"), item.optString("name"), url(item, "url"), url(item, "thumb")));
        }
        return new EffectListAdapter(activity, list, callback);
    }
}
