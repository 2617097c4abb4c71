package tabs;

import androidx.recyclerview.widget.RecyclerView;

import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.diy.ui.AnimationAdapter;
import app.model.SoundItem;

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

    @Override
    public RecyclerView.Adapter createAdapter(LEDDiyActivity activity, JSONArray items) {
        ArrayList<SoundItem> list = new ArrayList<>();
        list.add(new SoundItem("None", "", ""));
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            list.add(new SoundItem(item.optString("name"), url(item, "url"), url(item, "thumb")));
        }
        return new AnimationAdapter(activity, list);
    }
}
