/*
 * Handles a tap on a background cell: when the network is available it asks PermissionHelper for
 * external storage write access, with a BgDownloadHandler for the tapped entry as the callback;
 * otherwise it shows a short network-error toast.
 */
package app.pritatix;

import android.view.View;
import android.widget.Toast;

import app.model.ImageEntry;

import com.gardevex.neonkeyboard.coloringkeyboard.permission.PermissionHelper;

import utils.NetworkUtils;

public class BgItemClickListener implements View.OnClickListener {
    public final int position;
    public final BgAdapter adapter;

    public BgItemClickListener(BgAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The entry is looked up at click time, so the stored position must still be a valid index
        // into items.
        ImageEntry item = adapter.items.get(position);
        if (NetworkUtils.isNetworkAvailable(adapter.activity)) {
            PermissionHelper.requestPermissions(
                    0,
                    adapter.activity,
                    new BgDownloadHandler(adapter, item),
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}
            );
        } else {
            Toast.makeText(adapter.activity, "Network Error...!", Toast.LENGTH_SHORT).show();
        }
    }
}
