/*
 * Handles clicks on the download dialog's close control the same way as Back: it dismisses the
 * dialog when idle, and otherwise cancels the adapter's download and clears its flag.
 */
package wallpaper.download;

import android.app.Dialog;
import android.view.View;

public class DismissClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final WallpaperAdapter2.WallpaperViewHolder.ItemClickListener parentListener;

    public DismissClickListener(WallpaperAdapter2.WallpaperViewHolder.ItemClickListener parentListener, Dialog dialog) {
        this.parentListener = parentListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        WallpaperAdapter2 host = parentListener.holder().host();
        if (!host.downloading) {
            dialog.dismiss();
        } else {
            host.downloadTask.cancel(true);
            parentListener.holder().host().downloading = false;
        }
    }
}
