/*
 * Supplies the font tab from the "fonts" array as LinkInfo entries in a four-column grid.
 */
package tabs;

import androidx.recyclerview.widget.RecyclerView;

import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.diy.ui.FontListAdapter;
import app.model.LinkInfo;

/** FONT STYLE tab: key label fonts, the default font first. */
public class FontStyleFragment extends DiyTabFragment {

    public FontStyleFragment() {
    }

    public FontStyleFragment(LEDDiyActivity activity) {
    }

    @Override
    public String itemsKey() {
        return "fonts";
    }

    @Override
    public RecyclerView.Adapter createAdapter(LEDDiyActivity activity, JSONArray items) {
        ArrayList<LinkInfo> list = new ArrayList<>();
        // "Default" carries id "0" and empty links at position 0. For server entries LinkInfo
        // takes the thumbnail before the file URL, and both get the base URL when relative.
        list.add(new LinkInfo("Default", "0", "", ""));
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            list.add(new LinkInfo(item.optString("name"), item.optString("id"), url(item, "thumb"), url(item, "url")));
        }
        return new FontListAdapter(activity, list);
    }
}
