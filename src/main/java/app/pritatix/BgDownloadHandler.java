/*
 * Runs when a background entry is tapped and storage permission comes back. onGranted saves the
 * selection through the adapter's shared editor and refreshes BgListHolder's list. If the file is
 * not yet in PritaTix, it preloads interstitials and downloads the file with an ANRequest. If the
 * file is already there, it decodes the local copy at once. Both paths hand the bitmap to
 * LEDDiyActivity through Glide, clear StoragePaths.downloading, reload the color list and close
 * the ThumbnailGridAdapter dialog. The last step saves currentUrl as "bg_bitmap_tmp".
 */
package app.pritatix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import ads.AdManager;

import app.model.ImageEntry;

import tabs.BgListHolder;

import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;
import com.gardevex.neonkeyboard.coloringkeyboard.permission.PermissionHelper;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.androidnetworking.common.ANRequest;

import app.diy.ui.ThumbnailGridAdapter;

import storage.StoragePaths;

import java.io.File;

/**
 * Once permission is granted, this records the chosen background and downloads it into
 * PritaTix if it is not already there. It then sets the bitmap as the keyboard background.
 */
public class BgDownloadHandler implements PermissionHelper.PermissionCallback {
    public final ImageEntry item;
    public final BgAdapter adapter;

    public BgDownloadHandler(BgAdapter adapter, ImageEntry item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onGranted() {
        // Picking a still background also clears the gif choice and resets both blur values to 0;
        // the commit makes the new bg_name_tmp visible to the list refresh just below.
        adapter.editor.putBoolean("bg_select", true);
        adapter.editor.putBoolean("gif_select", false);
        adapter.editor.putString("bg_name_tmp", item.path);
        adapter.editor.putString("from_bg", "sdcard");
        adapter.editor.putInt("blur_progress", 0);
        adapter.editor.putInt("blur_progress_per", 0);
        adapter.editor.putString("gif_name_tmp", "");
        adapter.editor.commit();

        // The static holder may not have an adapter yet, so the refresh is skipped in that case.
        if (BgListHolder.adapter != null) {
            BgListHolder.adapter.notifyDataSetChanged();
        }

        // Both the base folder and its PritaTix child are created before any download; mkdirs just
        // returns false when they already exist.
        String save_folder = StoragePaths.getBasePath();
        File folder = new File(StoragePaths.getBasePath());
        folder.mkdirs();
        File folder2 = new File(save_folder + "PritaTix");
        folder2.mkdirs();

        String save_folder1 = StoragePaths.getBasePath();
        // currentUrl is the local target: the last segment of item.path under PritaTix. For
        // example, "bgs/red.png" gives base + "PritaTix/red.png". The dirs file built below
        // names the same file.
        int ix = item.path.lastIndexOf('/');
        String nameX = item.path.substring(ix + 1);
        adapter.currentUrl = save_folder1 + "PritaTix/" + nameX;

        File f = new File(item.path);
        String name = "/" + f.getName();
        String t = StoragePaths.getBasePath();
        String nameF = t + "PritaTix";
        File dirs = new File(nameF, name);

        // Whether this file exists is the only check that decides between downloading and using
        // the copy already on disk.
        if (!dirs.exists()) {
            // The progress dialog is shown only on the download path, and a touch outside it does
            // not close it.
            if (adapter.progressDialog != null) {
                adapter.progressDialog.setCanceledOnTouchOutside(false);
                adapter.progressDialog.show();
            }

            // The download URL is BASE_URL plus the entry's path, and the file is saved under
            // PritaTix with the path's last segment as its name.
            final String url = adapter.prefs.getString("BASE_URL", "") + item.path;
            final String destination = StoragePaths.getBasePath() + "PritaTix";
            final String fileName = name;
            AdManager adManager;
            Activity activity;
            // Preloads the interstitials for the configured mode so cycleAds has something to show
            // afterwards; each mode loads the same providers cycleAds rotates among, and "none" or
            // any other value loads nothing.
            if (adapter.prefs.getString("SimpleBgFull", "none").equals("admob")) {
                adManager = adapter.adManager;
                activity = adapter.activity;
                adManager.loadAdmob(activity, activity);
            } else if (adapter.prefs.getString("SimpleBgFull", "none").equals("fb")) {
                adManager = adapter.adManager;
                activity = adapter.activity;
                adManager.loadFb(activity, activity);
            } else if (adapter.prefs.getString("SimpleBgFull", "none").equals("adx")) {
                adManager = adapter.adManager;
                activity = adapter.activity;
                adManager.loadAdx(activity, activity);
            } else if (adapter.prefs.getString("SimpleBgFull", "none").equals("ad-adx")) {
                adManager = adapter.adManager;
                activity = adapter.activity;
                adManager.loadAdmob(activity, activity);
                adManager = adapter.adManager;
                activity = adapter.activity;
                adManager.loadAdx(activity, activity);
            } else if (adapter.prefs.getString("SimpleBgFull", "none").equals("both")) {
                adManager = adapter.adManager;
                activity = adapter.activity;
                adManager.loadAdmob(activity, activity);
                adManager = adapter.adManager;
                activity = adapter.activity;
                adManager.loadFb(activity, activity);
            } else if (adapter.prefs.getString("SimpleBgFull", "none").equals("tripple")) {
                adManager = adapter.adManager;
                activity = adapter.activity;
                adManager.loadAdmob(activity, activity);
                adManager = adapter.adManager;
                activity = adapter.activity;
                adManager.loadAdx(activity, activity);
                adManager = adapter.adManager;
                activity = adapter.activity;
                adManager.loadFb(activity, activity);
            }

            // The request is tagged "downloadTest" and given IMMEDIATE priority; the progress
            // listener below ignores progress.
            ANRequest.DownloadBuilder downloadBuilder = new ANRequest.DownloadBuilder(url, destination, fileName);
            downloadBuilder.setTag("downloadTest");
            downloadBuilder.setPriority(Priority.IMMEDIATE);
            ANRequest downloadRequest = new ANRequest(downloadBuilder);
            final ANRequest builtRequest = downloadRequest;
            downloadRequest.setDownloadProgressListener(new DownloadProgressListener() {
                @Override
                public void onProgress(long downloadedBytes, long totalBytes) {
                }
            });
            DownloadListener builtRequestListener = new DownloadListener() {
                @Override
                public void onDownloadComplete() {
                    Log.w("msg", "DownloadListener== ");
                    // Decodes the saved file at currentUrl; Glide delivers the bitmap later, so
                    // the steps after load.into run before the background is actually set.
                    RequestBuilder<Bitmap> load = Glide.with(adapter.activity)
                            .asBitmap()
                            .load(adapter.currentUrl);

                    // adapter.activity must be an LEDDiyActivity, or this cast throws.
                    load.into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            Bitmap bitmap = resource;
                            Log.w("msg", "onResourceReady");
                            ((LEDDiyActivity) adapter.activity).setKeyboardBackgroundBitmap(bitmap);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });
                    BgAdapter.cycleAds(adapter);
                    adapter.dismissProgress();
                    adapter.notifyDataSetChanged();
                    StoragePaths.downloading = false;
                    ((LEDDiyActivity) adapter.activity).loadColorList();
                    // Any exception here is swallowed, for example if
                    // ThumbnailGridAdapter.instance or its dialog is null.
                    try {
                        adapter.dismissProgress();
                        ThumbnailGridAdapter.instance.dialog.dismiss();
                    } catch (Exception ignored) {}
                }

                @Override
                public void onError(ANError anError) {
                    // On failure the dialog is closed and the next ad is still shown, but the
                    // selection written earlier stays saved.
                    Log.w("msg", String.valueOf(anError.getMessage()));
                    adapter.dismissProgress();
                    BgAdapter.cycleAds(adapter);
                }
            };
            builtRequest.startDownload(builtRequestListener);
        } else {
            // The file is already on disk, so the download and the ad loading and showing are all
            // skipped.
            RequestBuilder<Bitmap> load = Glide.with(adapter.activity)
                    .asBitmap()
                    .load(adapter.currentUrl);
            load.into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    Bitmap bitmap = resource;
                    Log.w("msg", "onResourceReady");
                    ((LEDDiyActivity) adapter.activity).setKeyboardBackgroundBitmap(bitmap);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
            try {
                ThumbnailGridAdapter.instance.dialog.dismiss();
            } catch (Exception ignored) {}
            adapter.progressDialog.dismiss();
            adapter.notifyDataSetChanged();
            StoragePaths.downloading = false;
            ((LEDDiyActivity) adapter.activity).loadColorList();
        }
        // These lines run as soon as the download has been started, not when it finishes, so
        // bg_bitmap_tmp holds the local path even if the download later fails.
        OnlineDataState.dataLoaded = true;
        adapter.editor.putString("bg_bitmap_tmp", adapter.currentUrl);
        adapter.editor.commit();
    }

    /**
     * Only onGranted drives the flow. This callback does nothing.
     */
    @Override
    public void onDenied(boolean granted) {
    }
}
