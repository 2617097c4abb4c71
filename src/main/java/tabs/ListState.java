/*
 * Supplies the background tab: each entry of "backgrounds" becomes a BgItem tile with an absolute
 * thumbnail, holding its pictures as ImageEntry items, shown three to a row.
 */
package tabs;

import androidx.recyclerview.widget.RecyclerView;

import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import app.diy.ui.ThumbnailGridAdapter;
import app.model.ImageEntry;
import app.pritatix.BgItem;
import storage.StoragePaths;

/**
 * BACKGROUND tab: background sections; a tile opens the section's pictures. The adapter is kept
 * so that a change of background elsewhere can refresh the ticks.
 */
public class ListState extends DiyTabFragment {
    /**
     * Set anew on each createAdapter call, so it points at the adapter of the most recent grid.
     */
    public static RecyclerView.Adapter adapter;

    public ListState() {
    }

    public ListState(LEDDiyActivity activity) {
    }

    @Override
    public String itemsKey() {
        return "backgrounds";
    }

    @Override
    public int columns() {
        return 3;
    }

    @Override
    public RecyclerView.Adapter createAdapter(LEDDiyActivity activity, JSONArray items) {
        ArrayList<BgItem> sections = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject section = items.optJSONObject(i);
            BgItem bgItem = new BgItem();
            bgItem.name = section.optString("name");
            bgItem.url = url(section, "thumb");
            JSONArray pictures = section.optJSONArray("items");
            for (int j = 0; pictures != null && j < pictures.length(); j++) {
                JSONObject picture = pictures.optJSONObject(j);
                String path = picture.optString("url");
                // A picture counts as downloaded when a file named after the last segment of its
                // url exists in the PritaTix folder under the base path; "bg/neon/a1.jpg" looks
                // for "a1.jpg", and a url with no slash is used whole.
                boolean downloaded = new File(StoragePaths.getBasePath() + "PritaTix/" + path.substring(path.lastIndexOf('/') + 1)).exists();
                // The picture's thumb and url go in as the list holds them, and each picture
                // records the name of its section.
                bgItem.subItems.add(new ImageEntry(picture.optString("name"), picture.optString("thumb"), path, bgItem.name, downloaded));
            }
            sections.add(bgItem);
        }
        adapter = new ThumbnailGridAdapter(activity, sections);
        return adapter;
    }
}
