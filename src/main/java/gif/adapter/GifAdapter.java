package gif.adapter;

import android.content.Context;

/**
 * Holder of the context through which the locked-GIF dialog's "Get Premium Version" button
 * (DialogActionListener) opens the premium screen.
 */
public class GifAdapter {
    public Context context;

    public GifAdapter(Context context) {
        this.context = context;
    }
}
