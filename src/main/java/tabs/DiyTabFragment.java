package tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.model.SoundItem;

/**
 * A tab of the DIY editor showing one list of json/diy_items.json in a grid. Subclasses turn the
 * list into their adapter.
 */
public abstract class DiyTabFragment extends Fragment {
    public RecyclerView recyclerView;

    /** The key of this tab's array in json/diy_items.json. */
    public abstract String itemsKey();

    public abstract RecyclerView.Adapter createAdapter(LEDDiyActivity activity, JSONArray items);

    public int columns() {
        return 4;
    }

    public LEDDiyActivity diyActivity() {
        return (LEDDiyActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), columns()));
        DiyItems.load(inflater.getContext(), itemsKey(), new DiyItems.Listener() {
            @Override
            public void onItems(JSONArray items) {
                if (getActivity() == null) return;
                recyclerView.setAdapter(createAdapter(diyActivity(), items));
            }
        });
        return recyclerView;
    }

    /** "None" first, then each item's name, file and thumbnail. */
    public ArrayList<SoundItem> soundItems(JSONArray items) {
        ArrayList<SoundItem> list = new ArrayList<>();
        list.add(new SoundItem("None", "", ""));
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            list.add(new SoundItem(item.optString("name"), url(item, "url"), url(item, "thumb")));
        }
        return list;
    }

    /** The absolute URL of a path of the list. */
    public String url(JSONObject item, String field) {
        String path = item.optString(field, "");
        return path.isEmpty() || path.contains("://") ? path : DiyItems.baseUrl(getActivity()) + path;
    }
}
