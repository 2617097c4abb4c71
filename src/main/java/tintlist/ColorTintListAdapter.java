package tintlist;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.f_2;
import com.tenor.android.core.util.AbstractListUtils;
import com.tenor.android.core.view.IBaseView;
import com.tenor.android.core.widget.adapter.ListRVAdapter;
import com.tenor.android.core.widget.viewholder.StaggeredGridLayoutItemViewHolder;

import colorpicker.ColorResources;

import drawablecompat.TintableDrawable;

import gif.GifItem;

import java.util.List;
import java.util.WeakHashMap;

import tintholder.ColorTintViewHolder;

import viewcompat.PropertyAnimator;
import viewcompat.TintableBackground;
import viewcompat.ViewHelper;

/**
 * Shows GifItems, one ColorTintViewHolder each, with the title background tinted in the item's
 * color.
 */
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
        // The item's type becomes the view type, but onCreateViewHolder ignores it. Every type
        // gets the same holder.
        final GifItem item = (GifItem) getList().get(position);
        return item.getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorTintViewHolder<>(f_2.a(parent, 2131624159, parent, false), getRef());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        final StaggeredGridLayoutItemViewHolder itemViewHolder = (StaggeredGridLayoutItemViewHolder) viewHolder;
        // Holders of any other type are left unbound.
        if (!(itemViewHolder instanceof ColorTintViewHolder))
            return;
        final ColorTintViewHolder holder = (ColorTintViewHolder) itemViewHolder;

        final GifItem item = (GifItem) getList().get(position);
        final ColorTintViewHolder.Listener listener = this.listener;
        // Binding is skipped when the holder has no context or the slot is null.
        if (!holder.hasContext() || item == null)
            return;
        holder.item = item;

        // With no adapter listener, a reused holder keeps whatever listener it had before.
        if (listener != null) {
            holder.listener = listener;
        }

        holder.titleView.setText(item.getId());

        final TextView textView = holder.titleView;

        if (textView instanceof TintableBackground) {
            // ColorStateList maps states[i] to colors[i]. The item color and the grey border color
            // must stay in the order of ColorTintViewHolder.states.
            ColorStateList csl = new ColorStateList(ColorTintViewHolder.states, new int[]{ColorResources.getColor(holder.getContext(), item.color), ColorResources.getColor(holder.getContext(), colorpickerview.R.color.colorBorderGrey)});
            WeakHashMap<View, PropertyAnimator> animators = ViewHelper.animators;
            ViewHelper.Api21.setBackgroundTintList(textView, csl);
        } else {
            Drawable drawable = textView.getBackground();
            if (drawable instanceof TintableDrawable) {
                drawable.setTintList(new ColorStateList(ColorTintViewHolder.states, new int[]{ColorResources.getColor(holder.getContext(), item.color), ColorResources.getColor(holder.getContext(), colorpickerview.R.color.colorBorderGrey)}));
            } else {
                Context ctx = holder.getContext();
                int color = item.color;

                // A plain drawable gets only the item color, with no state list. A missing
                // background throws here.
                if (ctx == null || drawable == null)
                    throw new IllegalArgumentException("inputs cannot be null, context: " + ctx + ", drawable: " + drawable);

                drawable.setTint(ColorResources.getColor(ctx, color));
            }
        }
    }

    @Override
    public void insert(List list, boolean nextLoadable) {
        // An empty list keeps the current items and only refreshes. A non-empty list replaces them
        // all. nextLoadable is not used.
        if (AbstractListUtils.isEmpty(list)) {
            notifyDataSetChanged();
            return;
        }
        getList().clear();
        getList().addAll(list);
        notifyDataSetChanged();
    }
}
