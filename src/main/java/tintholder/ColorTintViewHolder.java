package tintholder;

import android.view.View;
import android.widget.TextView;

import com.gardevex.neonkeyboard.coloringkeyboard.R;
import com.tenor.android.core.widget.viewholder.StaggeredGridLayoutItemViewHolder;

import java.lang.ref.WeakReference;

import gif.GifItem;

/**
 * One cell of tintlist.ColorTintListAdapter: the item's title on a background tinted in the item's
 * colour. A tap hands the item to the listener.
 */
public class ColorTintViewHolder<CTX> extends StaggeredGridLayoutItemViewHolder<CTX> {

    /** The background tint states, in the order of the adapter's colours: item colour, then grey. */
    public static final int[][] states = new int[][]{
            new int[]{-android.R.attr.state_pressed},
            new int[]{}
    };

    public interface Listener {
        void onItemClick(GifItem item);
    }

    public final TextView titleView;
    public GifItem item;
    public Listener listener;

    public ColorTintViewHolder(View itemView, WeakReference<CTX> ref) {
        super(itemView, ref);
        titleView = itemView.findViewById(R.id.gif_tint_title);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && item != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }
}
