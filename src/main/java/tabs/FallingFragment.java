package tabs;

import androidx.recyclerview.widget.RecyclerView;

import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.diy.ui.FallingListAdapter;
import app.model.SoundItem;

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
        ArrayList<SoundItem> list = new ArrayList<>();
        list.add(new SoundItem("None", "", ""));
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            list.add(new SoundItem(item.optString("name"), url(item, "url"), url(item, "thumb")));
        }
        return new FallingListAdapter(activity, list);
    }
}
