/*
 * Handles keys on the wallpaper download dialog: Back closes it when the adapter is idle, and
 * otherwise cancels the running download while leaving the dialog open.
 */
package wallpaper.download;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class BackKeyListener implements DialogInterface.OnKeyListener {


    public final Dialog dialog;
    public final WallpaperAdapter2.WallpaperViewHolder.ItemClickListener parentListener;

    public BackKeyListener(WallpaperAdapter2.WallpaperViewHolder.ItemClickListener parentListener, Dialog dialog) {
        this.parentListener = parentListener;
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Only the release of Back acts, so one press triggers the action once instead of on both
        // down and up.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            WallpaperAdapter2 host = parentListener.holder().host();
            if (!host.downloading) {
                dialog.dismiss();
            } else {
                host.downloadTask.cancel(true);
                parentListener.holder().host().downloading = false;
            }
        }
        // Every key is consumed, so the dialog's own Back handling never runs.
        return true;
    }
}
