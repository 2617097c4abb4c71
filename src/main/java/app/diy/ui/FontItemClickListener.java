/*
 * Handles a tap on a font grid row. It stores the chosen font under "font_path_tmp", hands a path
 * or keyword to the activity's applyFont and refreshes the adapter so the check marks follow. Row
 * 0 restores a default whose form depends on edit mode and on the font saved when the adapter was
 * built. Other rows request write-storage permission, then use a font file already in the fonts
 * directory or download it there with progress shown on the row's ring. The preference keeps only
 * the file name, while applyFont receives the full path.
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

public class FontItemClickListener implements View.OnClickListener {
    public final boolean editMode;
    public LEDDiyActivity activity;
    public final FontListAdapter owner;
    public final int position;
    public final FontListAdapter.FontViewHolder holder;

    public FontItemClickListener(FontListAdapter owner, int position, boolean editMode, FontListAdapter.FontViewHolder holder) {
        this.owner = owner;
        this.position = position;
        this.editMode = editMode;
        this.holder = holder;
        // The adapter's context is cast here, so the adapter must be built with an LEDDiyActivity.
        this.activity = (LEDDiyActivity) owner.context;
    }

    public void onClick(View view) {
        OnlineDataState.changed = true;
        LEDDiyActivity.loadTabPage("from_font");
        if (this.position == 0) {
            // Outside edit mode, or when no original font was saved, row 0 means "Default". In
            // edit mode the saved original is restored: "asset" is passed to applyFont while the
            // preference records "Default", and any other value is both stored and applied as it
            // is.
            if (!this.editMode || this.owner.originalFont.equals("")) {
                this.owner.prefsEditor.putString("font_path_tmp", "Default");
                this.owner.prefsEditor.commit();
                activity.applyFont("Default");
            } else if (this.owner.originalFont.equals("asset")) {
                this.owner.prefsEditor.putString("font_path_tmp", "Default");
                this.owner.prefsEditor.commit();
                activity.applyFont("asset");
            } else {
                this.owner.prefsEditor.putString("font_path_tmp", this.owner.originalFont);
                this.owner.prefsEditor.commit();
                activity.applyFont(this.owner.originalFont);
            }
            this.owner.notifyDataSetChanged();
            return;
        }
        PermissionHelper.requestPermissions(0, this.owner.context, new PermissionHelper.PermissionCallback() {
            public void onGranted() {
                if (!new File(StoragePaths.getFontTempDir()).exists()) {
                    new File(StoragePaths.getFontTempDir()).mkdir();
                }
                StringBuilder path = new StringBuilder();
                // Makes sure the fonts directory exists before checking it or downloading into it;
                // mkdir creates only the last level.
                path.append(StoragePaths.getFontsDir() + "/");
                if (!new File(path.toString()).exists()) {
                    new File(path.toString()).mkdir();
                }
                // Example: url ".../fonts/neon.ttf" gives a path of fontsDir + "/neon.ttf".
                path.append(new File(FontItemClickListener.this.owner.items.get(FontItemClickListener.this.position).url).getName());
                if (new File(path.toString()).exists()) {
                    // An existing file is applied without a download, and only its name goes into
                    // the preference.
                    FontItemClickListener.this.owner.prefsEditor.putString("font_path_tmp", new File(FontItemClickListener.this.owner.items.get(FontItemClickListener.this.position).url).getName());
                    FontItemClickListener.this.owner.prefsEditor.commit();
                    FontItemClickListener.this.activity.applyFont(path.toString());
                    FontItemClickListener.this.owner.notifyDataSetChanged();
                    return;
                }
                FontItemClickListener.this.holder.progress.setVisibility(View.VISIBLE);
                final String url = FontItemClickListener.this.owner.items.get(FontItemClickListener.this.position).url;
                final String path2 = StoragePaths.getFontsDir() + "/";

                // The download is saved under the part of the url after its last '/', which is the
                // same name path ends in, so the completion handler can apply path.
                ANRequest.DownloadBuilder builder = new ANRequest.DownloadBuilder
                        (url,path2,""+FontItemClickListener.this.owner.items.get(FontItemClickListener.this.position).url.substring(url.lastIndexOf("/")+1));
                builder.setTag("downloadTest");
                builder.setPriority(Priority.MEDIUM);
                ANRequest downloadRequest = new ANRequest(builder);
                downloadRequest.setDownloadProgressListener(new DownloadProgressListener() {
                    @Override
                    public void onProgress(long bytesDownloaded, long totalBytes) {
                        // A percent is shown only when the total is known. Example: 512 of 2048
                        // bytes gives 25.
                        if (totalBytes > 0) {
                            int progress = (int) (bytesDownloaded * 100 / totalBytes);
                            holder.progress.setProgress(progress);
                        }
                    }
                });

                DownloadListener downloadRequestListener = new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {

                        // The name is committed before the refresh, so the binds it triggers
                        // compare titles against the new font.
                        FontItemClickListener.this.owner.prefsEditor.putString("font_path_tmp", new File(url).getName());
                        FontItemClickListener.this.owner.prefsEditor.commit();
                        FontItemClickListener.this.activity.applyFont(path.toString());
                        FontItemClickListener.this.holder.progress.setVisibility(View.GONE);
                        FontItemClickListener.this.owner.notifyDataSetChanged();

                    }

                    // A failed download only hides the ring and keeps the earlier selection.
                    @Override
                    public void onError(ANError error) {
                        holder.progress.setVisibility(View.GONE);

                    }
                };

                downloadRequest.startDownload(downloadRequestListener);

            }

            // A denial is ignored, so nothing changes beyond the flag and the tab call made at the
            // top of onClick.
            public void onDenied(boolean hasPermissionDeniedForever) {
            }
        }, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
    }
}
