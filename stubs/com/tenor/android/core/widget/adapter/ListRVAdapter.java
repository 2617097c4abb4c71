// Stand-in for Tenor Android Core (com.tenor.android.core), which no registry here serves:
// a RecyclerView adapter over a list of items, holding its screen weakly; subclasses fill the list
// through insert.
package com.tenor.android.core.widget.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.tenor.android.core.view.IBaseView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class ListRVAdapter<CTX extends IBaseView, T extends AbstractRVItem, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {
    private final WeakReference<CTX> ref;
    private final List<T> list = new ArrayList<>();

    public ListRVAdapter(CTX ctx) {
        this.ref = new WeakReference<>(ctx);
    }

    public WeakReference<CTX> getRef() {
        return ref;
    }

    public List<T> getList() {
        return list;
    }

    public abstract void insert(List<T> list, boolean isAppend);
}
