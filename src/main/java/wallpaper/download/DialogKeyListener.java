/*
 * Handles keys on the wallpaper dialog using the same adapter state as DialogCloseListener.
 * Releasing back dismisses the dialog, or, during a download, cancels the task and clears the flag
 * while leaving the dialog open.
 */
package wallpaper.download;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final WallpaperAdapter.WallpaperHolder.ItemClickListener itemListener;
    public final Dialog dialog;

    public DialogKeyListener(WallpaperAdapter.WallpaperHolder.ItemClickListener itemClickListener, Dialog dialog) {
        this.itemListener = itemClickListener;
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int i, KeyEvent keyEvent) {
        // Back key: close the dialog, or cancel the running download first
        if (i == 4 && keyEvent.getAction() == KeyEvent.ACTION_UP) {

            if (!this.itemListener.getHolder().getAdapter().isDownloading) {
                this.dialog.dismiss();
            } else {
                this.itemListener.getHolder().getAdapter().downloadTask.cancel(true);
                this.itemListener.getHolder().getAdapter().isDownloading = false;
            }
        }
        // Returning true consumes every key, including the back key's down event, so the dialog's
        // own cancel handling never runs and back works only through the branch above.
        return true;
    }
}
