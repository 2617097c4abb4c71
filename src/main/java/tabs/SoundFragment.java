/*
 * Supplies the key-sound tab from the "sounds" array as SoundItem entries in a four-column grid.
 */
package tabs;

import androidx.recyclerview.widget.RecyclerView;

import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.diy.ui.SoundListAdapter;
import app.model.SoundItem;

/** SOUND tab: key sounds, "no sound" and the default sound first. */
public class SoundFragment extends DiyTabFragment {

    public SoundFragment() {
    }

    public SoundFragment(LEDDiyActivity activity) {
    }

    @Override
    public String itemsKey() {
        return "sounds";
    }

    @Override
    public RecyclerView.Adapter createAdapter(LEDDiyActivity activity, JSONArray items) {
        ArrayList<SoundItem> list = new ArrayList<>();
        // Two fixed entries with empty file and thumbnail take positions 0 and 1 and differ only
        // by name, so server sounds begin at position 2.
        list.add(new SoundItem("None", "", ""));
        list.add(new SoundItem("Default", "", ""));
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            // url() turns relative paths into absolute ones and leaves an empty path empty.
            list.add(new SoundItem(item.optString("name"), url(item, "url"), url(item, "thumb")));
        }
        return new SoundListAdapter(activity, list);
    }
}
