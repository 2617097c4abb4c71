/*
 * Binds each entry of a colour list to a square plain View whose background is that colour. The
 * list is held by reference, so the item count and colours follow whatever the caller has put in
 * it.
 */
package gif.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Row of colour swatches for the DIY preview colours; notifyDataSetChanged redraws them after the
 * list changes.
 */
public class PreviewColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<Integer> colors;

    public PreviewColorAdapter(List<Integer> colors) {
        this.colors = colors;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View swatch = new View(parent.getContext());
        // The side is 40 dp converted to pixels and rounded; for example, at density 2.0 each
        // swatch is 80 px square.
        int size = Math.round(40 * parent.getResources().getDisplayMetrics().density);
        swatch.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the swatch.
        return new RecyclerView.ViewHolder(swatch) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setBackgroundColor(colors.get(position));
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }
}
