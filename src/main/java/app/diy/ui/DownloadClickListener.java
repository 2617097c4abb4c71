/*
 * Starts a keyboard theme download when a thumbnail is tapped. With a network, it asks for storage
 * write permission and passes a KeyThemeLoader as the permission callback. That loader is built
 * from the shared theme adapter, the tapped item and the progress bar of this row's holder.
 * Without a network it only shows a toast and requests nothing.
 */
package app.diy.ui;

import android.view.View;
import android.widget.Toast;

import app.model.ThumbInfo;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;
import com.gardevex.neonkeyboard.coloringkeyboard.permission.PermissionHelper;

import utils.NetworkUtils;

/**
 * Keeps only the item and holder. The click works through KeyboardThemeAdapter.instance, which must
 * be set by then.
 */
public class DownloadClickListener implements View.OnClickListener {

    public final ThumbInfo item;
    public final ProgressImageAdapter.ItemViewHolder holder;

    public DownloadClickListener(ProgressImageAdapter adapter, ThumbInfo item, int position, ProgressImageAdapter.ItemViewHolder holder) {
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The changed flag is raised on every tap, before the network check, so it is set even
        // when nothing is downloaded.
        OnlineDataState.changed = true;
        // The instance is read at click time, not at construction, so a null instance makes this
        // tap throw.
        KeyboardThemeAdapter adapter = KeyboardThemeAdapter.instance;
        ThumbInfo selectedItem = item;
        CircleProgressBar progressBar = holder.progressBar;

        if (NetworkUtils.isNetworkAvailable(adapter.context)) {
            // Request code 0 is used, and the loader gets this row's progress bar taken from the
            // stored holder.
            PermissionHelper.request(0, adapter.context, new KeyThemeLoader(adapter, selectedItem, progressBar),
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
        } else {
            Toast.makeText(adapter.context, "Network Error...!", Toast.LENGTH_SHORT).show();
        }
    }
}
