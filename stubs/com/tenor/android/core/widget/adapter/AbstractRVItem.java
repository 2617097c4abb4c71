// Stand-in for Tenor Android Core (com.tenor.android.core), which no registry here serves:
// one list item: its view type and id.
package com.tenor.android.core.widget.adapter;

public abstract class AbstractRVItem {
    private final int type;
    private final String id;

    public AbstractRVItem(int type, String id) {
        this.type = type;
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
