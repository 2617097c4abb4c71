package adapters;

import android.content.Context;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a list that a new list replaces through DiffUtil: submitList works out
 * the changed rows with the subclass's callback and updates only those.
 */
public abstract class PackageUninstaller<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<T> items;

    public PackageUninstaller(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public abstract DiffUtil.Callback createDiffCallback(List<T> oldList, List<T> newList);

    public void submitList(List<T> list) {
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(createDiffCallback(items, list));
        items = list;
        result.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
