/*
 * Supplies the key-design tab: it shows a ListView at once and fills it when the "keys" array
 * arrives. Each group of that array becomes a titled row of ThumbInfo entries whose url and thumb
 * get the base URL in front, and the rows go to a KeyboardThemeAdapter.
 */
package tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.diy.ui.KeyboardThemeAdapter;
import app.model.ThumbInfo;

/** KEY tab: key designs in titled groups, each group a row of downloadable key sets. */
public class DiyAdapterConfig extends Fragment {
    public ListView listView;

    public DiyAdapterConfig() {
    }

    public DiyAdapterConfig(LEDDiyActivity activity) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list view must exist before load runs, because with a cached item list load calls
        // the listener straight away, before onCreateView returns.
        listView = new ListView(inflater.getContext());
        DiyItems.load(inflater.getContext(), "keys", new DiyItems.Listener() {
            @Override
            public void onItems(JSONArray groups) {
                // A network reply can arrive after the fragment has left its activity; the groups
                // are then dropped.
                if (getActivity() == null) return;
                String base = DiyItems.baseUrl(getActivity());
                List<Map<String, List<Object>>> list = new ArrayList<>();
                for (int i = 0; i < groups.length(); i++) {
                    JSONObject group = groups.optJSONObject(i);
                    List<Object> themes = new ArrayList<>();
                    JSONArray items = group.optJSONArray("items");
                    // A group without an "items" array yields an empty row rather than failing.
                    for (int j = 0; items != null && j < items.length(); j++) {
                        JSONObject item = items.optJSONObject(j);
                        themes.add(new ThumbInfo(item.optString("title"), base + item.optString("url"), base + item.optString("thumb"), item.optString("id")));
                    }
                    // Each group gets its own single-entry map, so two groups with the same title
                    // stay separate rows, in the order of the array.
                    HashMap<String, List<Object>> map = new HashMap<>();
                    map.put(group.optString("title"), themes);
                    list.add(map);
                }
                listView.setAdapter(new KeyboardThemeAdapter(inflater, getActivity(), DiyAdapterConfig.this, 0, list, new HashMap<String, String>(), 0, null));
            }
        });
        return listView;
    }
}
