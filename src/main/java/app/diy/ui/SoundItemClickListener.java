/*
 * Handles a tap on one tile of the DIY editor's sound list. Position 0 turns sound off. Position 1
 * picks the bundled default sound, or in edit mode the theme's original sound. Later positions
 * first ask for the storage permission, then reuse the file if it is already in the sound folder
 * or download it there while filling a progress ring. On success the listener writes
 * sound_path_tmp and sound_on_tmp through the adapter's editor, has LEDDiyActivity load the sound,
 * refreshes the list so the selection mark moves, and plays a preview through the adapter.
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

public class SoundItemClickListener implements android.view.View.OnClickListener {
    /**
     * Adapter position the tile was bound at; it indexes adapter.sounds and picks the branch in
     * onClick.
     */
    public final int position;
    /**
     * Value of is_edit_mode captured when the tile was bound.
     */
    public final boolean editMode;
    public final SoundListAdapter.SoundViewHolder holder;
    public final SoundListAdapter adapter;

    public SoundItemClickListener(SoundListAdapter adapter, int position, boolean editMode, SoundListAdapter.SoundViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.editMode = editMode;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        OnlineDataState.changed = true;
        LEDDiyActivity.loadTabPage("from_sound");
        if (position == 0) {
            // An empty path with sound_on_tmp set to false means no sound; in edit mode the
            // adapter marks the tile with an empty name as selected for this value.
            adapter.editor.putString("sound_path_tmp", "");
            adapter.editor.putBoolean("sound_on_tmp", false);
            adapter.editor.commit();
            LEDDiyActivity.loadSound(adapter.context,"");
            adapter.notifyDataSetChanged();
        } else if (position == 1) {

            if(editMode) {
                // In edit mode the stored org_sound decides what to restore: an empty value or
                // "raw" falls back to the bundled default, and any other value is written back as
                // it is.
                if(adapter.originalSound.equals("")) {
                    adapter.editor.putString("sound_path_tmp", "Default");
                    adapter.editor.putBoolean("sound_on_tmp", true);
                    adapter.editor.commit();
                    LEDDiyActivity.loadSound(adapter.context,"Default");
                    adapter.notifyDataSetChanged();
                    try {
                        // For position 1 playSound loads the bundled raw resource, so the path
                        // argument is not read.
                        adapter.playSound(position, "Default");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if(adapter.originalSound.equals("raw")) {
                    adapter.editor.putString("sound_path_tmp", "Default");
                    adapter.editor.putBoolean("sound_on_tmp", true);
                    adapter.editor.commit();
                    LEDDiyActivity.loadSound(adapter.context,"Default");
                    adapter.notifyDataSetChanged();
                    try {
                        adapter.playSound(position, "Default");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    adapter.editor.putString("sound_path_tmp", adapter.originalSound);
                    adapter.editor.putBoolean("sound_on_tmp", true);
                    adapter.editor.commit();
                    LEDDiyActivity.loadSound(adapter.context,adapter.originalSound);
                    adapter.notifyDataSetChanged();
                    try {
                        adapter.playSound(position, adapter.originalSound);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                adapter.editor.putString("sound_path_tmp", "Default");
                adapter.editor.putBoolean("sound_on_tmp", true);
                adapter.editor.commit();
                LEDDiyActivity.loadSound(adapter.context,"Default");
                adapter.notifyDataSetChanged();
                try {
                    adapter.playSound(position, "Default");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            // The file check and download run only after the write permission is granted; on
            // denial nothing happens and the keyboard view is not shown.
            PermissionHelper.requestPermissions(0, adapter.context, new PermissionHelper.PermissionCallback() {
                @Override
                public void onDenied(boolean isGranted) {

                }

                @Override
                public void onGranted() {

                    if (!adapter.soundDir.exists()) {
                        // mkdir creates only the last folder, so the folder's parent must already
                        // exist.
                        adapter.soundDir.mkdir();
                    }

                    final String path = StoragePaths.soundDirPath();
                    String name = adapter.sounds.get(position).url;
                    // Keeps the leading slash, so a url ending in sounds/click.mp3 gives
                    // "/click.mp3" and path + fileName needs no separator; a url with no slash
                    // makes lastIndexOf return -1 and substring throw.
                    final String fileName = name.substring(adapter.sounds.get(position).url.lastIndexOf('/'));
                    final String soundPath = path + fileName;

                    File file = new File(soundPath);
                    if (file.exists()) {
                        holder.progressBar.setVisibility(View.GONE);
                        // Only the file name is stored, not the full path; outside edit mode the
                        // adapter compares it directly with each tile's name.
                        adapter.editor.putString("sound_path_tmp", fileName);
                        adapter.editor.putBoolean("sound_on_tmp", true);
                        adapter.editor.commit();
                        LEDDiyActivity.loadSound(adapter.context,fileName);
                        adapter.notifyDataSetChanged();
                        ((LEDDiyActivity) adapter.context).showKeyboardView();

                        try {
                            adapter.playSound(position, soundPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        String url = adapter.sounds.get(position).url;
                        holder.progressBar.setVisibility(View.VISIBLE);
                        // Saves into the same folder under the same fileName that the exists check
                        // above looks for, so a later tap reuses the file.
                        ANRequest.DownloadBuilder builder = new ANRequest.DownloadBuilder(url, StoragePaths.soundDirPath(), fileName);
                        builder.setTag("downloadTest");
                        builder.setPriority(Priority.MEDIUM);
                        ANRequest request = new ANRequest(builder);
                        request.setDownloadProgressListener(new DownloadProgressListener() {
                            @Override
                            public void onProgress(long bytesDownloaded, long totalBytes) {
                                // Skips sizes that are unknown or zero to avoid dividing by zero;
                                // 512 of 2048 bytes gives 25 percent, and the multiplication is
                                // done in long.
                                if (totalBytes > 0)
                                    holder.progressBar.setProgress((int) ((bytesDownloaded * 100) / totalBytes));
                            }
                        });
                        DownloadListener requestListener = new DownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                holder.progressBar.setVisibility(View.GONE);
                                adapter.editor.putString("sound_path_tmp", fileName);
                                adapter.editor.putBoolean("sound_on_tmp", true);
                                adapter.editor.commit();
                                LEDDiyActivity.loadSound(adapter.context,fileName);
                                adapter.notifyDataSetChanged();
                                ((LEDDiyActivity) adapter.context).showKeyboardView();

                                try {
                                    adapter.playSound(position, soundPath);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                // On failure only the ring is hidden; the preferences and the
                                // current selection stay as they were.
                                holder.progressBar.setVisibility(View.GONE);
                            }
                        };
                        request.startDownload(requestListener);
                    }
                }


            }, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
            // Returns early so that, for downloaded sounds, the keyboard view is shown only from
            // the success paths above; positions 0 and 1 fall through and show it at once.
            return;
        }
        ((LEDDiyActivity) adapter.context).showKeyboardView();
    }
}
