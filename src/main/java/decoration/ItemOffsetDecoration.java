/*
 * Splits the spacing among the columns of a grid so each cell gets the same total horizontal gap,
 * with rows separated by top or bottom offsets; the column comes from the item's adapter position.
 */
package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid of spanCount columns; includeEdge also puts the gap on
 * the outer edges.
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
    public final int spanCount, spacing;
    public final boolean includeEdge;

    public ItemOffsetDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (includeEdge) {
            // With spanCount 3 and spacing 30, columns 0, 1, 2 get left 30, 20, 10 and right 10,
            // 20, 30, so each cell takes 40 and both outer edges show the full 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            outRect.top = position < spanCount ? spacing : 0;
            outRect.bottom = spacing;
        } else {
            // The same grid without edges gives left 0, 10, 20 and right 20, 10, 0: inner gaps of
            // 20 and no gap on the outer edges.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            outRect.top = position >= spanCount ? spacing : 0;
        }
    }
}
