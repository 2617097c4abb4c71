/*
 * Handles a tap on a GIF background once storage write permission is granted. It records the
 * choice in preferences and shows a blocking progress dialog on the editor activity. It then
 * downloads the item's GIF, big preview and small preview into the DIYGIFBackground folder,
 * skipping any file already there. Only the big preview decides what happens next: once it is
 * fetched or found on disk, the editor shows it, diyListener is dismissed and the grid refreshes.
 * A fresh fetch, or a failed one, also triggers an interstitial. The shared adapter supplies the
 * preferences, ad manager and items, and it keeps bigPreviewPath.
 */
package app.diy.ui;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;
import com.gardevex.neonkeyboard.coloringkeyboard.permission.PermissionHelper;

import dmax.dialog.SpotsDialog;

import com.androidnetworking.common.ANRequest;

import tabs.ListState;

import java.io.File;


import storage.StoragePaths;

public class GifBackgroundClickListener implements View.OnClickListener {
    public final GifBackgroundAdapter adapter;
    /**
     * This is the bind-time position, and every access inside the callback indexes adapter.items
     * with it.
     */
    public final int position;

    public GifBackgroundClickListener(GifBackgroundAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens until permission is granted, and a denial does nothing.
        PermissionHelper.request(0, adapter.activity, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // gif_select and bg_select mark GIF as the chosen background kind, and
                // gif_name_tmp is the value the adapter compares against to draw the tick.
                adapter.prefsEditor.putBoolean("gif_select", true);
                adapter.prefsEditor.putBoolean("bg_select", false);
                adapter.prefsEditor.putString("gif_name_tmp", adapter.items.get(position).name);
                adapter.prefsEditor.putString("from_bg", "sdcard");
                // The tab page loads before the edits above are committed.
                LEDDiyActivity.loadTabPage("from_gif");
                adapter.prefsEditor.commit();
                // The folder name is appended straight to the base path with no separator, and
                // mkdirs also creates any missing parents.
                adapter.gifDir = new File(StoragePaths.getBasePath() + "DIYGIFBackground");
                adapter.gifDir.mkdirs();

                // The adapter is built by the editor's GIF tab, so its activity is the editor.
                LEDDiyActivity diyActivity = (LEDDiyActivity) adapter.activity;
                // The dialog is built once per activity and reused on later taps; it cannot be
                // cancelled by touch or back.
                if (diyActivity.alertDialog == null) {
                    diyActivity.alertDialog = new SpotsDialog.Builder()
                            .setContext(diyActivity)
                            .setMessage("Downloading Gif Bg...")
                            .setTheme(2132017457)
                            .build();
                    diyActivity.alertDialog.setCanceledOnTouchOutside(false);
                    diyActivity.alertDialog.setCancelable(false);
                }
                // The dialog is skipped while the activity is finishing.
                if (!diyActivity.isFinishing() && diyActivity.alertDialog != null) {
                    diyActivity.alertDialog.show();
                }

                // The local name is the URL path with every "Animated" removed; for example,
                // Animated/a.gif becomes /a.gif.
                String gifFileName = adapter.items.get(position).gifUrl.replace("Animated", "");
                String basePath = StoragePaths.getBasePath();
                StringBuilder gifPath = new StringBuilder();
                gifPath.append(basePath);
                gifPath.append("DIYGIFBackground");
                File parentDir = new File(gifPath.toString());
                parentDir.mkdir();
                File gifFile = new File(gifPath.toString(), gifFileName);
                StringBuilder fullPath = new StringBuilder();
                fullPath.append(gifPath);
                fullPath.append(gifFileName);
                // gif_bg_image is the folder string followed directly by the name; with the name
                // /a.gif this gives base + DIYGIFBackground/a.gif.
                adapter.prefsEditor.putString("gif_bg_image", fullPath.toString());
                adapter.prefsEditor.commit();
                String basePath2 = StoragePaths.getBasePath();
                StringBuilder imagePath = new StringBuilder();
                imagePath.append(basePath2);
                // This is the download target folder, with a trailing slash. Request file names
                // drop every slash, so /a.gif is saved as a.gif here.
                imagePath.append("DIYGIFBackground/");
                OnlineDataState.changed = true;
                // The GIF download runs in the background and is not awaited, so the preview steps
                // below continue at once.
                if (!gifFile.exists()) {
                    ANRequest.DownloadBuilder gifBuilder = new ANRequest.DownloadBuilder(
                            adapter.prefs.getString("BASE_URL", "") + adapter.items.get(position).gifUrl,
                            imagePath.toString(), gifFileName.replace("/", ""));
                    gifBuilder.setTag("downloadTest");
                    // The GIF and the small preview use IMMEDIATE priority, while the big preview
                    // uses MEDIUM.
                    gifBuilder.setPriority(Priority.IMMEDIATE);
                    ANRequest build = new ANRequest(gifBuilder);
                    DownloadListener buildListener = new DownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                        }

                        @Override
                        public void onError(ANError anError) {
                            // Drop any partial file so the next click downloads it again.
                            gifFile.delete();
                            Toast.makeText(adapter.activity, "Gif download failed, tap again to retry", Toast.LENGTH_SHORT).show();
                        }
                    };
                    build.setDownloadProgressListener(new DownloadProgressListener() {
                        @Override
                        public void onProgress(long j, long j2) {
                        }
                    });
                    build.startDownload(buildListener);
                }

                String basePathSmall = StoragePaths.getBasePath();
                String smallFileName = adapter.items.get(position).bigPreviewUrl.replace("Animated", "");
                // The path is set on the shared adapter before the download so that the completion
                // callback can read it.
                adapter.bigPreviewPath = basePathSmall + "DIYGIFBackground" + smallFileName;
                String bigBasePath = StoragePaths.getBasePath();
                File bigPreviewFile = new File(bigBasePath + "DIYGIFBackground", smallFileName);
                // The same path is stored under both keyboard_gif_bigPreview and bg_bitmap_tmp.
                adapter.prefsEditor.putString("keyboard_gif_bigPreview", adapter.bigPreviewPath);
                adapter.prefsEditor.putString("bg_bitmap_tmp", adapter.bigPreviewPath);
                adapter.prefsEditor.commit();

                // Ads are loaded and shown only when the big preview is missing; with a cached
                // preview the editor updates at once and cycleAdNetwork is not called.
                if (!bigPreviewFile.exists()) {
                    String bigPreviewUrl = adapter.prefs.getString("BASE_URL", "") + adapter.items.get(position).bigPreviewUrl;
                    // Load the interstitial(s) of the configured network while the preview downloads
                    if (adapter.prefs.getString("AnimatedBgFull", "none").equals("admob")) {
                        adapter.adManager.loadAdmob(adapter.activity, adapter.activity);
                    } else if (adapter.prefs.getString("AnimatedBgFull", "none").equals("fb")) {
                        adapter.adManager.loadFacebook(adapter.activity, adapter.activity);
                    } else if (adapter.prefs.getString("AnimatedBgFull", "none").equals("adx")) {
                        adapter.adManager.loadAdx(adapter.activity, adapter.activity);
                    } else if (adapter.prefs.getString("AnimatedBgFull", "none").equals("ad-adx")) {
                        // Mixed modes load every network they may rotate to, because
                        // cycleAdNetwork picks one only when it shows an ad.
                        adapter.adManager.loadAdmob(adapter.activity, adapter.activity);
                        adapter.adManager.loadAdx(adapter.activity, adapter.activity);
                    } else if (adapter.prefs.getString("AnimatedBgFull", "none").equals("both")) {
                        adapter.adManager.loadAdmob(adapter.activity, adapter.activity);
                        adapter.adManager.loadFacebook(adapter.activity, adapter.activity);
                    } else if (adapter.prefs.getString("AnimatedBgFull", "none").equals("tripple")) {
                        adapter.adManager.loadAdmob(adapter.activity, adapter.activity);
                        adapter.adManager.loadAdx(adapter.activity, adapter.activity);
                        adapter.adManager.loadFacebook(adapter.activity, adapter.activity);
                    }
                    ANRequest.DownloadBuilder bigBuilder = new ANRequest.DownloadBuilder(
                            bigPreviewUrl, imagePath.toString(), smallFileName.replace("/", ""));
                    bigBuilder.setTag("downloadTest");
                    bigBuilder.setPriority(Priority.MEDIUM);
                    ANRequest request = new ANRequest(bigBuilder);
                    DownloadListener requestListener = new DownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            ((LEDDiyActivity) adapter.activity).showPreviewImage(adapter.bigPreviewPath);
                            // This callback runs after the download ends, later than the rest of
                            // onGranted, including the small-preview request and the bg_name_tmp
                            // reset.
                            adapter.diyListener.dismiss();
                            StoragePaths.gifDownloaded = true;
                            adapter.notifyDataSetChanged();
                            GifBackgroundAdapter.cycleAdNetwork(adapter);
                        }

                        @Override
                        public void onError(ANError anError) {
                            // On failure, diyListener is dismissed and an ad is still shown, but
                            // showPreviewImage and the gifDownloaded flag are skipped.
                            adapter.diyListener.dismiss();
                            GifBackgroundAdapter.cycleAdNetwork(adapter);
                        }
                    };
                    request.setDownloadProgressListener(new DownloadProgressListener() {
                        @Override
                        public void onProgress(long j, long j2) {
                        }
                    });
                    request.startDownload(requestListener);
                } else {
                    ((LEDDiyActivity) adapter.activity).showPreviewImage(adapter.bigPreviewPath);
                    // The cached path repeats the success steps but shows no ad.
                    adapter.diyListener.dismiss();
                    adapter.notifyDataSetChanged();
                    StoragePaths.gifDownloaded = true;
                }

                String basePathTiny = StoragePaths.getBasePath();
                String tinyFileName = adapter.items.get(position).smallPreviewUrl.replace("Animated", "");
                // The small preview path is stored the same way as the big one, and the result of
                // its download is not tracked.
                adapter.prefsEditor.putString("keyboard_gif_smallPreview", basePathTiny + "DIYGIFBackground" + tinyFileName);
                adapter.prefsEditor.commit();
                String tinyBasePath = StoragePaths.getBasePath();
                File tinyPreviewFile = new File(tinyBasePath + "DIYGIFBackground", tinyFileName);
                if (!tinyPreviewFile.exists()) {
                    ANRequest.DownloadBuilder tinyBuilder = new ANRequest.DownloadBuilder(
                            adapter.prefs.getString("BASE_URL", "") + adapter.items.get(position).smallPreviewUrl,
                            imagePath.toString(), tinyFileName.replace("/", ""));
                    tinyBuilder.setTag("downloadTest");
                    tinyBuilder.setPriority(Priority.IMMEDIATE);
                    ANRequest request2 = new ANRequest(tinyBuilder);
                    DownloadListener request2Listener = new DownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                        }

                        @Override
                        public void onError(ANError anError) {
                        }
                    };
                    request2.setDownloadProgressListener(new DownloadProgressListener() {
                        @Override
                        public void onProgress(long j, long j2) {
                        }
                    });
                    request2.startDownload(request2Listener);
                }

                // bg_name_tmp is cleared through the editor's static instance, which must be set
                // by now. The list held in ListState is then refreshed if there is one.
                LEDDiyActivity.activityInstance.savePreference("bg_name_tmp", "");
                RecyclerView.Adapter currentAdapter = ListState.adapter;
                if (currentAdapter != null) {
                    currentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onDenied(boolean alreadyDenied) {
            }
        }, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
    }
}
