/*
 * Handles clicks on the wallpaper dialog's close button, reaching the adapter through the item
 * listener's holder. While the adapter's isDownloading flag is set, a click only cancels the task
 * and clears the flag, so a second click dismisses the dialog.
 */
package wallpaper.download;

import android.app.Dialog;
import android.view.View;

public class DialogCloseListener implements View.OnClickListener {
    public final WallpaperAdapter.WallpaperHolder.ItemClickListener itemListener;
    public final Dialog dialog;

    public DialogCloseListener(WallpaperAdapter.WallpaperHolder.ItemClickListener itemClickListener, Dialog dialog) {
        this.itemListener = itemClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // Closes the dialog, or cancels the running download first
        if (!itemListener.getHolder().getAdapter().isDownloading) {
            dialog.dismiss();
        } else {
            itemListener.getHolder().getAdapter().downloadTask.cancel(true);
            itemListener.getHolder().getAdapter().isDownloading = false;
        }
    }
}
