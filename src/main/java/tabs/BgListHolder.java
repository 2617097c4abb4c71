/*
 * Supplies the animated-background tab: the "gif" array becomes GifItem tiles in a two-column
 * grid, and the dismiss listener from the constructor is handed to the adapter.
 */
package tabs;

import androidx.recyclerview.widget.RecyclerView;

import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.diy.ui.GifBackgroundAdapter;
import app.model.GifItem;

/** GIF BACKGROUND tab: animated backgrounds; the listener closes the download dialog. */
public class BgListHolder extends DiyTabFragment {
    /**
     * Replaced by each createAdapter call, so it holds the adapter of the most recently built
     * grid.
     */
    public static RecyclerView.Adapter adapter;
    public LEDDiyActivity.DialogDismissListener listener;

    public BgListHolder() {
    }

    public BgListHolder(LEDDiyActivity activity, LEDDiyActivity.DialogDismissListener listener) {
        this.listener = listener;
    }

    @Override
    public String itemsKey() {
        return "gif";
    }

    @Override
    public int columns() {
        return 2;
    }

    @Override
    public RecyclerView.Adapter createAdapter(LEDDiyActivity activity, JSONArray items) {
        // Each entry's name, gif, small and big strings go in as written, with no base URL added,
        // and a missing field gives an empty string.
        ArrayList<GifItem> list = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            list.add(new GifItem(item.optString("name"), item.optString("gif"), item.optString("small"), item.optString("big")));
        }
        adapter = new GifBackgroundAdapter(activity, list, listener);
        return adapter;
    }
}
