/*
 * Handles a tap on an effect row by writing the effect selection under "effect_on_tmp",
 * "effect_pos_tmp" and "effect_path_tmp". Row 0 turns the effect off and stores an empty path. Any
 * other row needs the write-storage permission; it then either selects its existing folder at
 * once, or downloads "<name>.zip" into the adapter's folder and leaves the rest to adapter.unZip.
 * A direct selection refreshes the adapter and calls the adapter listener's onComplete and the
 * activity's changeEffectView. A failed download or unzip restores the earlier flag and position.
 */
package app.diy.ui;

import android.Manifest;
import android.view.View;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;
import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;
import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;
import com.gardevex.neonkeyboard.coloringkeyboard.permission.PermissionHelper;

import java.io.File;

public class EffectClickListener implements View.OnClickListener {
    public final int position;
    public final EffectListAdapter.EffectViewHolder holder;
    public final EffectListAdapter adapter;

    public EffectClickListener(EffectListAdapter adapter, int position, EffectListAdapter.EffectViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Set on every tap, before the row is examined.
        OnlineDataState.changed = true;
        LEDDiyActivity.loadTabPage("from_effect");
        if (position == 0) {
            // The position here is 0, so 0 is what gets stored.
            adapter.prefsEditor.putBoolean("effect_on_tmp", false);
            adapter.prefsEditor.putInt("effect_pos_tmp", position);
            adapter.prefsEditor.putString("effect_path_tmp", "");
            adapter.prefsEditor.commit();
            adapter.notifyDataSetChanged();
        } else {
            PermissionHelper.checkPermission(0, adapter.context, new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    // The on flag and position are committed before the folder check. During a
                    // download they already point at this row while effect_path_tmp keeps its
                    // previous value, so the previous flag and position are kept for a failure.
                    final boolean wasOn = adapter.prefs.getBoolean("effect_on_tmp", false);
                    final int oldPosition = adapter.prefs.getInt("effect_pos_tmp", 0);
                    adapter.prefsEditor.putBoolean("effect_on_tmp", true);
                    adapter.prefsEditor.putInt("effect_pos_tmp", position);
                    adapter.prefsEditor.commit();
                    if (!adapter.folder.exists()) {
                        // Creates only the last level of the folder path.
                        adapter.folder.mkdir();
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append(adapter.folder);
                    sb.append("/");
                    // The effect is expected as a folder named after the item inside the adapter's
                    // folder: folder "/…/effects" and name "glow" give "/…/effects/glow".
                    sb.append(adapter.items.get(position).name);
                    // With no folder yet, the code downloads the archive and stops. The selection
                    // code further down runs only for a folder that is already there.
                    if (!new File(sb.toString()).exists()) {
                        holder.progress.setVisibility(View.VISIBLE);
                        String url = adapter.items.get(position).url;
                        String dest = adapter.folder.getAbsolutePath();
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(adapter.items.get(position).name);
                        sb2.append(".zip");

                        // Saved as the item's name plus ".zip", e.g. "glow.zip", in the same
                        // folder where the unpacked folder is looked for.
                        DownloadRequestBuilder req = new DownloadRequestBuilder(url, dest, sb2.toString());
                        DownloadRequest task = req.build();
                        task.setOnStartOrResumeListener(new OnStartOrResumeListener() {
                            @Override
                            public void onStartOrResume() {
                            }
                        });

                        task.setOnPauseListener(new OnPauseListener() {
                            @Override
                            public void onPause() {
                            }
                        });

                        task.setOnCancelListener(new OnCancelListener() {
                            @Override
                            public void onCancel() {
                            }
                        });

                        task.setOnProgressListener(new OnProgressListener() {
                            @Override
                            public void onProgress(Progress progress) {
                                if (progress.totalBytes > 0) {
                                    // The product is computed in long and guarded against a zero
                                    // total, so 300 of 1200 bytes gives 25.
                                    int p = (int) (progress.currentBytes * 100 / progress.totalBytes);
                                    holder.progress.setProgress(p);
                                }
                            }
                        });

                        task.start(new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                // After a download, finishing the selection is left to
                                // adapter.unZip; an archive that did not unpack counts as failed.
                                if (!adapter.unZip(holder, position)) {
                                    // onError never reads its Error argument, so passing null
                                    // reuses its cleanup: hide progress, restore the flag and
                                    // position, refresh.
                                    onError(null);
                                }
                            }

                            @Override
                            public void onError(Error error) {
                                holder.progress.setVisibility(View.GONE);
                                // effect_path_tmp is not written here, so it still names the
                                // previous effect.
                                adapter.prefsEditor.putBoolean("effect_on_tmp", wasOn);
                                adapter.prefsEditor.putInt("effect_pos_tmp", oldPosition);
                                adapter.prefsEditor.commit();
                                adapter.notifyDataSetChanged();
                            }
                        });
                        // Returning here keeps the selection below from running before the archive
                        // is unpacked.
                        return;
                    }

                    String name = adapter.items.get(position).name;
                    String absolutePath = adapter.folder.getAbsolutePath();
                    // The path has no extension, the same as the folder checked above.
                    adapter.prefsEditor.putString("effect_path_tmp", absolutePath + "/" + name);
                    // Written again with the path so both land in the same commit.
                    adapter.prefsEditor.putInt("effect_pos_tmp", position);
                    adapter.prefsEditor.commit();
                    adapter.notifyDataSetChanged();
                    if (OnlineDataState.currentInfo != null) {
                        adapter.folder.getAbsolutePath();
                    }

                    // The adapter listener is told first, and then the activity rebuilds its
                    // effect view.
                    adapter.listener.onComplete();
                    ((LEDDiyActivity) adapter.context).changeEffectView();
                }

                @Override
                public void onDenied(boolean isOpenSystemPermitPage) {

                }
            }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }
}
