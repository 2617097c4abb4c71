/*
 * Handles a tap on a falling-item grid row by selecting that item's image: the path is saved under
 * "falling_path_tmp" and passed to the activity's setSnowImagePath. Row 0 clears the selection by
 * saving an empty path. Other rows first request write-storage permission. Once it is granted, an
 * image already in the falling directory is used as it is; otherwise the image is downloaded
 * there, with progress shown on the row's ring, and selected when the download completes. Every
 * selection commits the preference and calls notifyDataSetChanged, so the adapter's binds move the
 * check mark.
 */
package app.diy.ui;

import android.view.View;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;
import com.gardevex.neonkeyboard.coloringkeyboard.permission.PermissionHelper;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import storage.StoragePaths;

import java.io.File;

public class FallingItemClickListener implements View.OnClickListener {
    public final int position;
    public final FallingListAdapter owner;
    public final FallingListAdapter.FallingViewHolder holder;

    public FallingItemClickListener(FallingListAdapter owner, int position, FallingListAdapter.FallingViewHolder holder) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

    public void onClick(View view) {
        // Marks the online data as changed and passes "from_falling" to loadTabPage before any
        // branch runs, so a tap on row 0 also counts as a change.
        OnlineDataState.changed = true;
        LEDDiyActivity.loadTabPage("from_falling");
        if (this.position == 0) {
            this.owner.prefsEditor.putString("falling_path_tmp", "");
            this.owner.prefsEditor.commit();
            this.owner.notifyDataSetChanged();
            ((LEDDiyActivity) this.owner.context).setSnowImagePath("");
            return;
        }
        PermissionHelper.requestPermissions(0, this.owner.context, new PermissionHelper.PermissionCallback() {
            public void onGranted() {
                // mkdir creates only the last directory level, so this step relies on the parent
                // of the falling directory already existing.
                if (!FallingItemClickListener.this.owner.folder.exists()) {
                    FallingItemClickListener.this.owner.folder.mkdir();
                }
                final StringBuilder path = new StringBuilder();
                path.append(StoragePaths.getFallingDir());
                FallingItemClickListener fallingItemClickListener = FallingItemClickListener.this;
                String url = fallingItemClickListener.owner.items.get(position).url;
                FallingItemClickListener fallingItemClickListener2 = FallingItemClickListener.this;
                // fileName keeps its leading '/'. For example, url ".../snow/flake.png" gives
                // "/flake.png", so it can be appended to the directory without adding a separator.
                final String fileName = url.substring(fallingItemClickListener2.owner.items.get(fallingItemClickListener2.position).url.lastIndexOf('/'));
                path.append(fileName);
                // A file that is already on disk is selected without any network request.
                if (new File(path.toString()).exists()) {
                    FallingItemClickListener.this.holder.progress.setVisibility(View.GONE);
                    FallingItemClickListener.this.owner.prefsEditor.putString("falling_path_tmp", path.toString());
                    FallingItemClickListener.this.owner.prefsEditor.commit();
                    FallingItemClickListener.this.owner.notifyDataSetChanged();
                    ((LEDDiyActivity) FallingItemClickListener.this.owner.context).setSnowImagePath(path.toString());
                    return;
                }
                FallingItemClickListener fallingItemClickListener3 = FallingItemClickListener.this;
                String url2 = fallingItemClickListener3.owner.items.get(fallingItemClickListener3.position).url;
                FallingItemClickListener.this.holder.progress.setVisibility(View.VISIBLE);
                final String url3 = url2;
                final String dirPath = StoragePaths.getFallingDir();

                // The download is written with the same directory and fileName that path was built
                // from, so the completion handler can select path.
                ANRequest.DownloadBuilder builder = new ANRequest.DownloadBuilder
                        (url3,dirPath,fileName);
                builder.setTag("downloadTest");
                builder.setPriority(Priority.MEDIUM);
                ANRequest downloadRequest = new ANRequest(builder);
                downloadRequest.setDownloadProgressListener(new DownloadProgressListener() {
                    @Override
                    public void onProgress(long bytesDownloaded, long totalBytes) {
                        // The check avoids dividing by an unknown or zero total. Example: 300 of
                        // 1200 bytes gives 25.
                        if (totalBytes > 0) {
                            int progress = (int) (bytesDownloaded * 100 / totalBytes);
                            holder.progress.setProgress(progress);
                        }
                    }
                });

                DownloadListener downloadRequestListener = new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        FallingItemClickListener.this.holder.progress.setVisibility(View.GONE);
                        FallingItemClickListener.this.owner.prefsEditor.putString("falling_path_tmp", path.toString());
                        FallingItemClickListener.this.owner.prefsEditor.commit();
                        FallingItemClickListener.this.owner.notifyDataSetChanged();

                        ((LEDDiyActivity) FallingItemClickListener.this.owner.context).setSnowImagePath(path.toString());
                    }

                    // On failure only the ring is hidden; the preference and the current selection
                    // stay unchanged.
                    @Override
                    public void onError(ANError error) {
                        holder.progress.setVisibility(View.GONE);

                    }
                };

                downloadRequest.startDownload(downloadRequestListener);
            }

            // A denial does nothing, so the tap leaves only the changed flag and the tab call made
            // at the top of onClick.
            public void onDenied(boolean hasPermissionDeniedForever) {
            }
        }, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
    }
}
