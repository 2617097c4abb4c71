/*
 * Holds one entry for a Tenor AbstractRVItem list, with a type and string for the superclass, a
 * URL field and a span count.
 */
package gif;

import com.tenor.android.core.widget.adapter.AbstractRVItem;

public class GifItem extends AbstractRVItem {
    public final String gifUrl;
    public final int spanCount;
    /** The colour resource its cell is tinted in. */
    public int color;

    public GifItem(int type, String previewUrl, int spanCount, String gifUrl) {
        super(type, gifUrl);
        this.gifUrl = previewUrl;
        this.spanCount = spanCount;
    }
}
