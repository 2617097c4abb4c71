/*
 * Applies a sparkle image chosen in the DIY editor as the keyboard background. Position 0 clears
 * sparkle_path_tmp and the background. Any other position first needs the storage permission, then
 * uses the file already in the sparkle folder or downloads it there while filling the tile's
 * progress ring. On success the full file path is stored in sparkle_path_tmp, the list is
 * refreshed and the path is passed to LEDDiyActivity.setBackgroundImage.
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

public class SparkleClickListener implements android.view.View.OnClickListener {

    public final ImageListAdapter adapter;
    public final int position;
    public final ImageListAdapter.ImageViewHolder holder;

    public SparkleClickListener(ImageListAdapter adapter, int position, ImageListAdapter.ImageViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        OnlineDataState.changed = true;
        LEDDiyActivity.loadTabPage("from_sparkle");
        if (position == 0) {
            // An empty path means no sparkle, and the same empty string clears the activity's
            // background.
            adapter.prefsEditor.putString("sparkle_path_tmp", "");
            adapter.prefsEditor.commit();
            adapter.notifyDataSetChanged();
            ((LEDDiyActivity) adapter.context).setBackgroundImage("");
        } else {
            PermissionHelper.requestPermissions(0, adapter.context, new PermissionHelper.PermissionCallback() {
                @Override
                public void onDenied(boolean isGranted) {

                }

                @Override
                public void onGranted() {
                    // mkdir creates only the last folder, so its parent must already exist.
                    if (!adapter.folder.exists()) {
                        adapter.folder.mkdir();
                    }
                    final String path = StoragePaths.sparkleDirPath();
                    String url = adapter.items.get(position).url;
                    // Full local path; fileName keeps the url's last slash, so a url ending in
                    // sparkle/star.png gives path + "/star.png".
                    final StringBuilder sb = new StringBuilder().append(path);
                    String fileName = url.substring(adapter.items.get(position).url.lastIndexOf('/'));
                    sb.append(fileName);

                    File file = new File(sb.toString());
                    if (file.exists()) {
                        holder.progressBar.setVisibility(View.GONE);
                        // The full path is stored here, whereas the sound list stores only the
                        // file name.
                        adapter.prefsEditor.putString("sparkle_path_tmp", sb.toString());
                        adapter.prefsEditor.commit();
                        adapter.notifyDataSetChanged();
                        ((LEDDiyActivity) adapter.context).setBackgroundImage(sb.toString());
                    } else {
                        String downloadUrl = adapter.items.get(position).url;
                        holder.progressBar.setVisibility(View.VISIBLE);
                        // The download is saved under the sparkle folder with the same fileName,
                        // which matches the path held in sb.
                        ANRequest.DownloadBuilder builder = new ANRequest.DownloadBuilder(downloadUrl, StoragePaths.sparkleDirPath(), fileName);
                        builder.setTag("downloadTest");
                        builder.setPriority(Priority.MEDIUM);
                        ANRequest request = new ANRequest(builder);
                        request.setDownloadProgressListener(new DownloadProgressListener() {
                            @Override
                            public void onProgress(long bytesDownloaded, long totalBytes) {
                                // Updates only when the size is known; 300 of 1200 bytes shows 25
                                // percent.
                                if (totalBytes > 0)
                                    holder.progressBar.setProgress((int) ((bytesDownloaded * 100) / totalBytes));
                            }
                        });
                        DownloadListener requestListener = new DownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                holder.progressBar.setVisibility(View.GONE);
                                adapter.prefsEditor.putString("sparkle_path_tmp", sb.toString());
                                adapter.prefsEditor.commit();
                                adapter.notifyDataSetChanged();
                                ((LEDDiyActivity) adapter.context).setBackgroundImage(sb.toString());
                            }

                            @Override
                            public void onError(ANError anError) {
                                // A failed download only hides the ring, leaving the background
                                // and preference unchanged.
                                holder.progressBar.setVisibility(View.GONE);
                            }
                        };
                        request.startDownload(requestListener);
                    }
                }


            }, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
        }
    }
}
