/*
 * Adapter that lists GifItem entries as coloured chips on top of ListRVAdapter's backing list.
 * Every position creates a ColorTintViewHolder. Binding gives the holder its item, the adapter's
 * current listener, a title from the item id and a background tinted from the item's colour
 * resource. insert replaces the whole list and refreshes every row.
 */
package tintlist;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.drawable.TintAwareDrawable;
import androidx.core.view.TintableBackgroundView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.tenor.android.core.util.AbstractListUtils;
import com.tenor.android.core.view.IBaseView;
import com.tenor.android.core.widget.adapter.ListRVAdapter;
import com.tenor.android.core.widget.viewholder.StaggeredGridLayoutItemViewHolder;

import colorpicker.ColorResources;

import gif.GifItem;

import java.util.List;

import tintholder.ColorTintViewHolder;

public class ColorTintListAdapter<CTX extends IBaseView> extends ListRVAdapter {

    public ColorTintViewHolder.Listener listener;

    public ColorTintListAdapter(CTX ctx) {
        super(ctx);
    }

    @Override
    public int getItemCount() {
        return getList().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every entry in the list must be a GifItem, or this cast throws ClassCastException.
        final GifItem item = (GifItem) getList().get(position);
        return item.getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used here, so every type gets the same layout and holder class.
        return new ColorTintViewHolder<>(LayoutInflater.from(parent.getContext()).inflate(2131624159, parent, false), getRef());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        final StaggeredGridLayoutItemViewHolder itemViewHolder = (StaggeredGridLayoutItemViewHolder) viewHolder;
        // Holders of any other type are left as they are.
        if (!(itemViewHolder instanceof ColorTintViewHolder))
            return;
        final ColorTintViewHolder holder = (ColorTintViewHolder) itemViewHolder;

        final GifItem item = (GifItem) getList().get(position);
        final ColorTintViewHolder.Listener listener = this.listener;
        // A holder without a context, or a null item, keeps whatever it showed before being
        // recycled.
        if (!holder.hasContext() || item == null)
            return;
        holder.item = item;

        // A null adapter listener leaves a recycled holder's earlier listener in place.
        if (listener != null) {
            holder.listener = listener;
        }

        holder.titleView.setText(item.getId());

        final TextView textView = holder.titleView;

        // Tinting is chosen in order: through the view if it supports background tint lists, else
        // through its background drawable if it takes tint lists, else with one plain tint. The
        // state lists pair ColorTintViewHolder.states with the item colour and border grey, and
        // the first matching state picks the colour.
        if (textView instanceof TintableBackgroundView) {
            ColorStateList csl = new ColorStateList(ColorTintViewHolder.states, new int[]{ColorResources.getColor(holder.getContext(), item.color), ColorResources.getColor(holder.getContext(), R.color.colorBorderGrey)});
            ViewCompat.setBackgroundTintList(textView, csl);
        } else {
            Drawable drawable = textView.getBackground();
            if (drawable instanceof TintAwareDrawable) {
                drawable.setTintList(new ColorStateList(ColorTintViewHolder.states, new int[]{ColorResources.getColor(holder.getContext(), item.color), ColorResources.getColor(holder.getContext(), R.color.colorBorderGrey)}));
            } else {
                Context ctx = holder.getContext();
                // item.color is a colour resource id, resolved to an actual colour through
                // ColorResources.getColor.
                int color = item.color;

                // Without a context or background there is nothing to tint, so binding stops with
                // an IllegalArgumentException.
                if (ctx == null || drawable == null)
                    throw new IllegalArgumentException("inputs cannot be null, context: " + ctx + ", drawable: " + drawable);

                // Only one colour is applied here, so this fallback shows the item colour in every
                // state and never the grey.
                drawable.setTint(ColorResources.getColor(ctx, color));
            }
        }
    }

    @Override
    public void insert(List list, boolean nextLoadable) {
        // An empty list keeps the current items and only redraws them.
        if (AbstractListUtils.isEmpty(list)) {
            notifyDataSetChanged();
            return;
        }
        // Clearing first makes this a replacement, not an append; for example, inserting three
        // items into a list of five leaves three.
        getList().clear();
        getList().addAll(list);
        notifyDataSetChanged();
    }
}
