// Stand-in for Tenor Android Core (com.tenor.android.core), which no registry here serves:
// a list cell that holds its screen weakly.
package com.tenor.android.core.widget.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class StaggeredGridLayoutItemViewHolder<CTX> extends RecyclerView.ViewHolder {
    private final WeakReference<CTX> ref;

    public StaggeredGridLayoutItemViewHolder(View itemView, WeakReference<CTX> ref) {
        super(itemView);
        this.ref = ref;
    }

    public WeakReference<CTX> getRef() {
        return ref;
    }

    public boolean hasRef() {
        return ref != null && ref.get() != null;
    }

    public boolean hasContext() {
        return itemView.getContext() != null;
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
