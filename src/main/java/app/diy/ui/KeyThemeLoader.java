/*
 * Fetches a keyboard theme if needed and applies it through a KeyboardThemeAdapter once
 * PermissionHelper reports a grant. Whether a folder named by the theme title exists under the
 * download directory decides the route. When it is absent, the theme zip is downloaded with an
 * ANRequest, its progress shown on a CircleProgressBar, then unpacked and the zip removed; when it
 * is present, loading runs at once. Both routes fill the adapter's public path and bitmap fields,
 * call applySdcardSelection with the folder, store the title under "key_name_tmp" and refresh the
 * adapter on the UI thread.
 */
package app.diy.ui;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.gardevex.neonkeyboard.coloringkeyboard.main.diyapp.LEDDiyActivity;
import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;
import com.gardevex.neonkeyboard.coloringkeyboard.permission.PermissionHelper;

import app.model.ThumbInfo;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import utils.NetworkUtils;
import storage.StoragePaths;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Serves as the callback handed to PermissionHelper: all loading starts in onGranted, and a denial
 * does nothing. Each instance binds one theme, adapter and progress bar, and can run more than
 * once, repeating the folder check each time.
 */
public class KeyThemeLoader implements PermissionHelper.PermissionCallback {

    /**
     * Receives every result: the eight resolved image paths, the eight decoded icon bitmaps, the
     * applySdcardSelection call, the saved title and the refresh request. Its context also selects
     * the folder suffix.
     */
    public final KeyboardThemeAdapter adapter;
    /**
     * Supplies title, used as the folder name, the zip file name and the stored preference value,
     * and url, the download source. The title is joined into paths as is, so a title containing a
     * separator would point into a nested folder.
     */
    public final ThumbInfo theme;
    /**
     * Made visible and filled only while a download reports a known total size. It is hidden when
     * the download route finishes, fails or throws an Exception; the route that finds the folder
     * already present never touches it.
     */
    public final CircleProgressBar progressBar;

    /**
     * Only stores references; nothing is checked or loaded until onGranted runs.
     */
    public KeyThemeLoader(KeyboardThemeAdapter adapter, ThumbInfo theme, CircleProgressBar progressBar) {
        this.adapter = adapter;
        this.theme = theme;
        this.progressBar = progressBar;
    }

    /**
     * Resolves and applies the theme, downloading it first when its folder is absent. The adapter
     * fields are overwritten on every call, and adapter.inputStream ends up holding the last
     * opened stream, closed after decoding, or null.
     */
    @Override
    public void onGranted() {
        // Suffix placed after the theme folder for the eight key and background images; the icons
        // are read from the "/icons" subfolder instead, without it. Computed once and captured by
        // the download listener.
        final String path = NetworkUtils.getThemeFolderSuffix(adapter.context);

        final String sdcard = StoragePaths.getDownloadDir();
        // Download directory and title are joined with no separator added, so the directory string
        // has to end with one. For a directory string D and title T the folder is D+T, the zip is
        // D+T.zip and the key images sit under D+T+suffix.
        final String folderPath = sdcard + theme.title;

        final File testDir = new File(folderPath);
        // Only the folder's existence decides the route; its contents aren't checked, so any
        // existing folder with that name is loaded without downloading.
        if (!testDir.exists()) {
            // Theme not on disk yet: download the zip, unpack it, then apply it
            ANRequest.DownloadBuilder builder = new ANRequest.DownloadBuilder("" + theme.url,
                    StoragePaths.getDownloadDir(), theme.title + ".zip");
            // The tag lets the networking library find or cancel this request by name; nothing in
            // this class uses it.
            builder.setTag("downloadTest");
            // IMMEDIATE asks the library to run this download ahead of lower-priority queued
            // requests.
            builder.setPriority(Priority.IMMEDIATE);
            // The url went in as "" + theme.url, so a null url becomes the text "null". The file
            // lands at download dir + title + ".zip", the same path onDownloadComplete rebuilds.
            ANRequest request = new ANRequest(builder);
            request.setDownloadProgressListener(new DownloadProgressListener() {
                @Override
                public void onProgress(long bytesDownloaded, long totalBytes) {
                    // A total of zero or less means the size is unknown; skipping then avoids
                    // division by zero and leaves the bar as it is until a real total arrives.
                    if (totalBytes > 0L) {
                        progressBar.setVisibility(View.VISIBLE);
                        // Percent is computed in long before the cast, so bytes * 100 can't
                        // overflow an int; e.g. 512000 of 2048000 bytes gives 51200000 / 2048000 =
                        // 25.
                        progressBar.setProgress((int) (bytesDownloaded * 100L / totalBytes));
                    }
                }
            });
            // On completion the zip is unpacked and resolved like the local route below, except
            // that applying may be delayed; onError only hides the bar.
            DownloadListener requestListener = new DownloadListener() {
                @Override
                public void onDownloadComplete() {
                    // Recomputes the download directory rather than reusing the outer value, then
                    // builds the zip path from it.
                    final String sdcard = StoragePaths.getDownloadDir();
                    String zipPath = sdcard + theme.title + ".zip";
                    File zipFile = new File(zipPath);
                    try {
                        // Unpacks into the theme folder, the directory whose absence started this
                        // download, so the next call finds it and skips downloading.
                        OnlineDataState.unzip(zipPath, sdcard + theme.title);
                        // Removed right after unpacking; a later failure in this block deletes it
                        // again, which only returns false once the file is gone.
                        zipFile.delete();

                        // One builder is reused for every lookup and reset to folder + suffix
                        // before each one.
                        final StringBuilder imagePath = new StringBuilder(sdcard)
                                .append(theme.title)
                                .append(path);

                        // Each of the eight images prefers a nine-patch name: if
                        // key_unpresed.9.png exists that path is stored, otherwise the plain .png
                        // path is stored whether or not that file exists.
                        File key_unpresed_imagefile = new File(imagePath.toString() + "/key_unpresed.9.png");
                        if (key_unpresed_imagefile.exists())
                            imagePath.append("/key_unpresed.9.png");
                        else
                            imagePath.append("/key_unpresed.png");

                        // Stored as a path only; these eight images aren't decoded here, and six
                        // of them are checked for existence again before applying.
                        adapter.keyUnpressedBitmapPath = imagePath.toString();

                        // Clearing and rebuilding the base keeps suffixes from piling up; without
                        // it the next path would read .../key_unpresed.png/key_presed.9.png.
                        imagePath.delete(0, imagePath.length()).append(sdcard).append(theme.title).append(path);

                        final File key_presed_imagefile = new File(imagePath.toString() + "/key_presed.9.png");

                        if (key_presed_imagefile.exists())
                            imagePath.append("/key_presed.9.png");
                        else
                            imagePath.append("/key_presed.png");

                        adapter.keyPressedBitmapPath = imagePath.toString();

                        imagePath.delete(0, imagePath.length()).append(sdcard).append(theme.title).append(path);

                        File sidekey_unpresed_imagefile = new File(imagePath.toString() + "/sidekey_unpresed.9.png");
                        if (sidekey_unpresed_imagefile.exists())
                            imagePath.append("/sidekey_unpresed.9.png");
                        else
                            imagePath.append("/sidekey_unpresed.png");

                        adapter.sideUnpressedBitmapPath = imagePath.toString();

                        imagePath.delete(0, imagePath.length()).append(sdcard).append(theme.title).append(path);

                        File sidekey_presed_imagefile = new File(imagePath.toString() + "/sidekey_presed.9.png");
                        if (sidekey_presed_imagefile.exists())
                            imagePath.append("/sidekey_presed.9.png");
                        else
                            imagePath.append("/sidekey_presed.png");

                        adapter.sidePressedBitmapPath = imagePath.toString();


                        imagePath.delete(0, imagePath.length()).append(sdcard).append(theme.title).append(path);

                        File spacekey_unpresed_imagefile = new File(imagePath.toString() + "/spacekey_unpresed.9.png");
                        if (spacekey_unpresed_imagefile.exists())
                            imagePath.append("/spacekey_unpresed.9.png");
                        else
                            imagePath.append("/spacekey_unpresed.png");

                        adapter.spaceUnpressedPath = imagePath.toString();

                        imagePath.delete(0, imagePath.length()).append(sdcard).append(theme.title).append(path);

                        File spacekey_presed_imagefile = new File(imagePath.toString() + "/spacekey_presed.9.png");
                        if (spacekey_presed_imagefile.exists())
                            imagePath.append("/spacekey_presed.9.png");
                        else
                            imagePath.append("/spacekey_presed.png");

                        adapter.spacePressedPath = imagePath.toString();

                        imagePath.delete(0, imagePath.length()).append(sdcard).append(theme.title).append(path);
                        File popupbg_imagefile = new File(imagePath.toString() + "/popup_bg.9.png");

                        if (popupbg_imagefile.exists())
                            imagePath.append("/popup_bg.9.png");
                        else
                            imagePath.append("/popup_bg.png");

                        adapter.popupBackgroundPath = imagePath.toString();

                        imagePath.delete(0, imagePath.length()).append(sdcard).append(theme.title).append(path);
                        File topbg_imagefile = new File(imagePath.toString() + "/top_bg.9.png");

                        if (topbg_imagefile.exists())
                            imagePath.append("/top_bg.9.png");
                        else
                            imagePath.append("/top_bg.png");
                        // popup_bg and top_bg are stored the same way but, unlike the six key
                        // images, are left out of the existence check before applying.
                        adapter.topBackgroundPath = imagePath.toString();

                        // Icons sit in the icons subfolder directly under the theme folder, not
                        // under the suffix. There is no fallback name: if top_menu.png is missing,
                        // the builder still holds the icons directory itself.
                        imagePath.delete(0, imagePath.length()).append(sdcard).append(theme.title).append("/icons");
                        File topmenu_imagefile = new File(imagePath.toString() + "/top_menu.png");
                        if (topmenu_imagefile.exists())
                            imagePath.append("/top_menu.png");

                        try {
                            // FileInputStream throws FileNotFoundException for a directory, so a
                            // missing icon ends with a null stream rather than a read of the
                            // folder.
                            adapter.inputStream = new FileInputStream(imagePath.toString());
                        } catch (FileNotFoundException e) {
                            adapter.inputStream = null;
                        }

                        // BitmapFactory.decodeStream returns null for a null stream or undecodable
                        // data, so the field is null when the icon is missing or unreadable. The
                        // top_menu image goes into sideUnpressedBitmap.
                        adapter.sideUnpressedBitmap = BitmapFactory.decodeStream(adapter.inputStream);
                        // closeQuietly ignores a null stream and swallows close errors; the
                        // adapter field keeps pointing at the closed stream.
                        IOUtils.closeQuietly(adapter.inputStream);

                        // The remaining icons follow the same open, decode, close steps, each into
                        // one field: top_emoji to sidePressedBitmap, top_voice to
                        // keyPressedBitmap, top_menu_right to keyUnpressedBitmap, sym_delete to
                        // popupBackgroundBitmap, sym_enter to spacePressedBitmap, sym_space to
                        // spaceUnpressedBitmap and sym_shift_def to shiftBitmap.
                        imagePath.delete(0, imagePath.length()).append(sdcard).append(theme.title).append("/icons");
                        File topEmoji = new File(imagePath.toString() + "/top_emoji.png");
                        if (topEmoji.exists())
                            imagePath.append("/top_emoji.png");

                        try {
                            adapter.inputStream = new FileInputStream(imagePath.toString());
                        } catch (FileNotFoundException e) {
                            adapter.inputStream = null;
                        }

                        adapter.sidePressedBitmap = BitmapFactory.decodeStream(adapter.inputStream);
                        IOUtils.closeQuietly(adapter.inputStream);


                        imagePath.delete(0, imagePath.length()).append(sdcard).append(theme.title).append("/icons");
                        File topvoice_imagefile = new File(imagePath.toString() + "/top_voice.png");
                        if (topvoice_imagefile.exists())
                            imagePath.append("/top_voice.png");

                        try {
                            adapter.inputStream = new FileInputStream(imagePath.toString());
                        } catch (FileNotFoundException e) {
                            adapter.inputStream = null;
                        }

                        adapter.keyPressedBitmap = BitmapFactory.decodeStream(adapter.inputStream);
                        IOUtils.closeQuietly(adapter.inputStream);

                        imagePath.delete(0, imagePath.length()).append(sdcard).append(theme.title).append("/icons");
                        File topmenu_right_imagefile = new File(imagePath.toString() + "/top_menu_right.png");
                        if (topmenu_right_imagefile.exists())
                            imagePath.append("/top_menu_right.png");

                        try {
                            adapter.inputStream = new FileInputStream(imagePath.toString());
                        } catch (FileNotFoundException e) {
                            adapter.inputStream = null;
                        }

                        adapter.keyUnpressedBitmap = BitmapFactory.decodeStream(adapter.inputStream);
                        IOUtils.closeQuietly(adapter.inputStream);

                        imagePath.delete(0, imagePath.length()).append(sdcard).append(theme.title).append("/icons");
                        File delete_imagefile = new File(imagePath.toString() + "/sym_delete.png");
                        if (delete_imagefile.exists())
                            imagePath.append("/sym_delete.png");

                        try {
                            adapter.inputStream = new FileInputStream(imagePath.toString());
                        } catch (FileNotFoundException e) {
                            adapter.inputStream = null;
                        }

                        adapter.popupBackgroundBitmap = BitmapFactory.decodeStream(adapter.inputStream);
                        IOUtils.closeQuietly(adapter.inputStream);

                        imagePath.delete(0, imagePath.length()).append(sdcard).append(theme.title).append("/icons");
                        File enter_imagefile = new File(imagePath.toString() + "/sym_enter.png");
                        if (enter_imagefile.exists())
                            imagePath.append("/sym_enter.png");

                        try {
                            adapter.inputStream = new FileInputStream(imagePath.toString());
                        } catch (FileNotFoundException e) {
                            adapter.inputStream = null;
                        }

                        adapter.spacePressedBitmap = BitmapFactory.decodeStream(adapter.inputStream);
                        IOUtils.closeQuietly(adapter.inputStream);

                        imagePath.delete(0, imagePath.length()).append(sdcard).append(theme.title).append("/icons");
                        File space_imagefile = new File(imagePath.toString() + "/sym_space.png");
                        if (space_imagefile.exists())
                            imagePath.append("/sym_space.png");

                        try {
                            adapter.inputStream = new FileInputStream(imagePath.toString());
                        } catch (FileNotFoundException e) {
                            adapter.inputStream = null;
                        }

                        adapter.spaceUnpressedBitmap = BitmapFactory.decodeStream(adapter.inputStream);
                        IOUtils.closeQuietly(adapter.inputStream);

                        imagePath.delete(0, imagePath.length()).append(sdcard).append(theme.title).append("/icons");
                        File caps_imagefile = new File(imagePath.toString() + "/sym_shift_def.png");
                        if (caps_imagefile.exists())
                            imagePath.append("/sym_shift_def.png");

                        try {
                            adapter.inputStream = new FileInputStream(imagePath.toString());
                        } catch (FileNotFoundException e) {
                            adapter.inputStream = null;
                        }

                        adapter.shiftBitmap = BitmapFactory.decodeStream(adapter.inputStream);
                        IOUtils.closeQuietly(adapter.inputStream);

                        // Reset to the bare theme folder, which is what applySdcardSelection
                        // receives. The builder isn't changed after this point, and the delayed
                        // runnables below rely on that because they read it only when they run.
                        imagePath.delete(0, imagePath.length()).append(sdcard).append(theme.title);

                        // The apply runs at once only when key_unpresed is absent and all five
                        // other key images exist. Every other combination, including all six
                        // present, schedules the same apply one second later. Only these six paths
                        // are checked.
                        File key_unpresed_imageTemp = new File(adapter.keyUnpressedBitmapPath);
                        if (!key_unpresed_imageTemp.exists()) {
                            final File key_presed_imageTemp = new File(adapter.keyPressedBitmapPath);
                            if (key_presed_imageTemp.exists()) {
                                final File sidekey_unpresed_imagefileTemp = new File(adapter.sideUnpressedBitmapPath);
                                if (sidekey_unpresed_imagefileTemp.exists()) {
                                    final File sidekey_presed_imagefileTemp = new File(adapter.sidePressedBitmapPath);
                                    if (sidekey_presed_imagefileTemp.exists()) {
                                        final File spacekey_unpresed_imagefileTemp = new File(adapter.spaceUnpressedPath);
                                        if (spacekey_unpresed_imagefileTemp.exists()) {
                                            final File spacekey_presed_imagefileTemp = new File(adapter.spacePressedPath);
                                            if (spacekey_presed_imagefileTemp.exists()) {
                                                final String imagePath_tmp = imagePath.toString();
                                                // Called synchronously here, before the title is
                                                // saved and before the progress bar is hidden.
                                                adapter.applySdcardSelection(imagePath_tmp);
                                                Log.w("msg", "key_unpresed_imagefile==");

                                            }
                                            else{
                                                // new Handler() binds to the current thread's
                                                // Looper, so the runnable runs on that thread 1000
                                                // ms later, after the title has been committed and
                                                // the refresh posted.
                                                new Handler().postDelayed(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        Log.w("msg", "key_unpresed_imagefile_else==");
                                                        // Reads the captured builder at run time; since it
                                                        // is no longer modified, this is the same theme
                                                        // folder path as in the immediate branch.
                                                        final String imagePath_tmp = imagePath.toString();
                                                        adapter.applySdcardSelection(imagePath_tmp);
                                                    }
                                                }, 1000);
                                            }
                                        }
                                        else{
                                            new Handler().postDelayed(new Runnable() {

                                                @Override
                                                public void run() {
                                                    Log.w("msg", "key_unpresed_imagefile_else==");
                                                    final String imagePath_tmp = imagePath.toString();
                                                    adapter.applySdcardSelection(imagePath_tmp);
                                                }
                                            }, 1000);
                                        }
                                    }
                                    else{
                                        new Handler().postDelayed(new Runnable() {

                                            @Override
                                            public void run() {
                                                Log.w("msg", "key_unpresed_imagefile_else==");
                                                final String imagePath_tmp = imagePath.toString();
                                                adapter.applySdcardSelection(imagePath_tmp);
                                            }
                                        }, 1000);
                                    }

                                }
                                else{
                                    new Handler().postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            Log.w("msg", "key_unpresed_imagefile_else==");
                                            final String imagePath_tmp = imagePath.toString();
                                            adapter.applySdcardSelection(imagePath_tmp);
                                        }
                                    }, 1000);
                                }
                            }
                            else{
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        Log.w("msg", "key_unpresed_imagefile_else==");
                                        final String imagePath_tmp = imagePath.toString();
                                        adapter.applySdcardSelection(imagePath_tmp);
                                    }
                                }, 1000);
                            }
                        }
                        else{
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    Log.w("msg", "key_unpresed_imagefile_else==");
                                    final String imagePath_tmp = imagePath.toString();
                                    adapter.applySdcardSelection(imagePath_tmp);
                                }
                            }, 1000);
                        }
                        // Hidden once resolving finishes, even while applying is still pending in
                        // a delayed runnable.
                        progressBar.setVisibility(View.GONE);
                        // Saved for every successful unzip, whether applying ran already or is
                        // scheduled.
                        adapter.prefsEditor.putString("key_name_tmp", theme.title);
                        // commit writes synchronously and returns whether it succeeded; that
                        // result is ignored.
                        adapter.prefsEditor.commit();
                        // Posted through the static activityInstance, which must still be set; a
                        // NullPointerException here lands in the catch below. runOnUiThread runs
                        // the task at once when already on the UI thread, otherwise it queues it.
                        LEDDiyActivity.activityInstance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    // Refreshes only when both lists hold at least one entry. Any
                                    // exception from size() or the refresh is swallowed, leaving
                                    // the list unchanged without notice.
                                    if(adapter.groups.size() >=1 && adapter.settings.size() >=1 )
                                        adapter.notifyDataSetChanged();
                                }catch (Exception e){}
                            }
                        });
                    } catch (Exception e) {
                        // Any failure while unpacking or resolving, including the Handler
                        // construction, ends here. The zip is removed, the progress bar is
                        // hidden and the theme is neither applied nor saved.
                        zipFile.delete();
                        progressBar.setVisibility(View.GONE);
                        e.printStackTrace();
                    } catch (Error e) {
                        // Errors such as an OutOfMemoryError while decoding still remove the zip
                        // but are rethrown, and the progress bar keeps its last state.
                        zipFile.delete();
                        throw e;
                    }
                }

                @Override
                public void onError(ANError error) {
                    // Nothing here creates the theme folder, so a later onGranted starts the
                    // download again.
                    progressBar.setVisibility(View.GONE);
                }
            };
            // Starts the asynchronous download; onGranted returns right away, and all resolving
            // for this route happens in the listener.
            request.startDownload(requestListener);

        } else {
            // The local route does the same resolving as after a download, but synchronously
            // inside onGranted. It never touches the progress bar, and only FileNotFoundException
            // is caught, so other exceptions, such as one from a null activityInstance, reach the
            // caller.
            StringBuilder imagePath = new StringBuilder(sdcard)
                    .append(theme.title)
                    .append(path);


            // Same nine-patch preference as the download route; the stored plain .png path may not
            // exist.
            File key_unpresed_imagefile = new File(imagePath.toString() + "/key_unpresed.9.png");
            if (key_unpresed_imagefile.exists())
                imagePath.append("/key_unpresed.9.png");
            else
                imagePath.append("/key_unpresed.png");

            adapter.keyUnpressedBitmapPath = imagePath.toString();

            imagePath.delete(0, imagePath.length()).append(sdcard).append(theme.title).append(path);

            File key_presed_imagefile_temp = new File(imagePath.toString() + "/key_presed.9.png");

            if (key_presed_imagefile_temp.exists())
                imagePath.append("/key_presed.9.png");
            else
                imagePath.append("/key_presed.png");

            adapter.keyPressedBitmapPath = imagePath.toString();

            imagePath.delete(0, imagePath.length()).append(sdcard).append(theme.title).append(path);

            File sidekey_unpresed_imagefile = new File(imagePath.toString() + "/sidekey_unpresed.9.png");
            if (sidekey_unpresed_imagefile.exists())
                imagePath.append("/sidekey_unpresed.9.png");
            else
                imagePath.append("/sidekey_unpresed.png");

            adapter.sideUnpressedBitmapPath = imagePath.toString();

            imagePath.delete(0, imagePath.length()).append(sdcard).append(theme.title).append(path);

            File sidekey_presed_imagefile = new File(imagePath.toString() + "/sidekey_presed.9.png");
            if (sidekey_presed_imagefile.exists())
                imagePath.append("/sidekey_presed.9.png");
            else
                imagePath.append("/sidekey_presed.png");

            adapter.sidePressedBitmapPath = imagePath.toString();


            imagePath.delete(0, imagePath.length()).append(sdcard).append(theme.title).append(path);

            File spacekey_unpresed_imagefile = new File(imagePath.toString() + "/spacekey_unpresed.9.png");
            if (spacekey_unpresed_imagefile.exists())
                imagePath.append("/spacekey_unpresed.9.png");
            else
                imagePath.append("/spacekey_unpresed.png");

            adapter.spaceUnpressedPath = imagePath.toString();

            imagePath.delete(0, imagePath.length()).append(sdcard).append(theme.title).append(path);

            File spacekey_presed_imagefile = new File(imagePath.toString() + "/spacekey_presed.9.png");
            if (spacekey_presed_imagefile.exists())
                imagePath.append("/spacekey_presed.9.png");
            else
                imagePath.append("/spacekey_presed.png");

            adapter.spacePressedPath = imagePath.toString();

            imagePath.delete(0, imagePath.length()).append(sdcard).append(theme.title).append(path);
            File popupbg_imagefile = new File(imagePath.toString() + "/popup_bg.9.png");

            if (popupbg_imagefile.exists())
                imagePath.append("/popup_bg.9.png");
            else
                imagePath.append("/popup_bg.png");

            adapter.popupBackgroundPath = imagePath.toString();

            imagePath.delete(0, imagePath.length()).append(sdcard).append(theme.title).append(path);
            File topbg_imagefile = new File(imagePath.toString() + "/top_bg.9.png");

            if (topbg_imagefile.exists())
                imagePath.append("/top_bg.9.png");
            else
                imagePath.append("/top_bg.png");

            adapter.topBackgroundPath = imagePath.toString();

            // Icons are decoded exactly as in the download route, with the same mapping of icon
            // files to bitmap fields and a null bitmap for each missing icon.
            imagePath.delete(0, imagePath.length()).append(sdcard).append(theme.title).append("/icons");
            File topmenu_imagefile = new File(imagePath.toString() + "/top_menu.png");
            if (topmenu_imagefile.exists())
                imagePath.append("/top_menu.png");

            try {
                adapter.inputStream = new FileInputStream(imagePath.toString());
            } catch (FileNotFoundException e) {
                adapter.inputStream = null;
            }

            adapter.sideUnpressedBitmap = BitmapFactory.decodeStream(adapter.inputStream);
            IOUtils.closeQuietly(adapter.inputStream);

            imagePath.delete(0, imagePath.length()).append(sdcard).append(theme.title).append("/icons");
            File topEmoji = new File(imagePath.toString() + "/top_emoji.png");
            if (topEmoji.exists())
                imagePath.append("/top_emoji.png");

            try {
                adapter.inputStream = new FileInputStream(imagePath.toString());
            } catch (FileNotFoundException e) {
                adapter.inputStream = null;
            }

            adapter.sidePressedBitmap = BitmapFactory.decodeStream(adapter.inputStream);
            IOUtils.closeQuietly(adapter.inputStream);

            imagePath.delete(0, imagePath.length()).append(sdcard).append(theme.title).append("/icons");
            File topvoice_imagefile = new File(imagePath.toString() + "/top_voice.png");
            if (topvoice_imagefile.exists())
                imagePath.append("/top_voice.png");

            try {
                adapter.inputStream = new FileInputStream(imagePath.toString());
            } catch (FileNotFoundException e) {
                adapter.inputStream = null;
            }

            adapter.keyPressedBitmap = BitmapFactory.decodeStream(adapter.inputStream);
            IOUtils.closeQuietly(adapter.inputStream);

            imagePath.delete(0, imagePath.length()).append(sdcard).append(theme.title).append("/icons");
            File topmenu_right_imagefile = new File(imagePath.toString() + "/top_menu_right.png");
            if (topmenu_right_imagefile.exists())
                imagePath.append("/top_menu_right.png");

            try {
                adapter.inputStream = new FileInputStream(imagePath.toString());
            } catch (FileNotFoundException e) {
                adapter.inputStream = null;
            }

            adapter.keyUnpressedBitmap = BitmapFactory.decodeStream(adapter.inputStream);
            IOUtils.closeQuietly(adapter.inputStream);

            imagePath.delete(0, imagePath.length()).append(sdcard).append(theme.title).append("/icons");
            File delete_imagefile = new File(imagePath.toString() + "/sym_delete.png");
            if (delete_imagefile.exists())
                imagePath.append("/sym_delete.png");

            try {
                adapter.inputStream = new FileInputStream(imagePath.toString());
            } catch (FileNotFoundException e) {
                adapter.inputStream = null;
            }

            adapter.popupBackgroundBitmap = BitmapFactory.decodeStream(adapter.inputStream);
            IOUtils.closeQuietly(adapter.inputStream);

            imagePath.delete(0, imagePath.length()).append(sdcard).append(theme.title).append("/icons");
            File enter_imagefile = new File(imagePath.toString() + "/sym_enter.png");
            if (enter_imagefile.exists())
                imagePath.append("/sym_enter.png");

            try {
                adapter.inputStream = new FileInputStream(imagePath.toString());
            } catch (FileNotFoundException e) {
                adapter.inputStream = null;
            }

            adapter.spacePressedBitmap = BitmapFactory.decodeStream(adapter.inputStream);
            IOUtils.closeQuietly(adapter.inputStream);

            imagePath.delete(0, imagePath.length()).append(sdcard).append(theme.title).append("/icons");
            File space_imagefile = new File(imagePath.toString() + "/sym_space.png");
            if (space_imagefile.exists())
                imagePath.append("/sym_space.png");

            try {
                adapter.inputStream = new FileInputStream(imagePath.toString());
            } catch (FileNotFoundException e) {
                adapter.inputStream = null;
            }

            adapter.spaceUnpressedBitmap = BitmapFactory.decodeStream(adapter.inputStream);
            IOUtils.closeQuietly(adapter.inputStream);

            imagePath.delete(0, imagePath.length()).append(sdcard).append(theme.title).append("/icons");
            File caps_imagefile = new File(imagePath.toString() + "/sym_shift_def.png");
            if (caps_imagefile.exists())
                imagePath.append("/sym_shift_def.png");

            try {
                adapter.inputStream = new FileInputStream(imagePath.toString());
            } catch (FileNotFoundException e) {
                adapter.inputStream = null;
            }

            adapter.shiftBitmap = BitmapFactory.decodeStream(adapter.inputStream);
            IOUtils.closeQuietly(adapter.inputStream);

            // Reset to the theme folder; here applySdcardSelection runs immediately, with no
            // existence check of the key images.
            imagePath.delete(0, imagePath.length()).append(sdcard).append(theme.title);
            final String imagePath_tmp = imagePath.toString();
            adapter.applySdcardSelection(imagePath_tmp);
            // Saved after applying, unlike the download route, where the save can come before a
            // delayed apply.
            adapter.prefsEditor.putString("key_name_tmp", theme.title);
            adapter.prefsEditor.commit();
            // Same guarded refresh as the download route, posted through runOnUiThread, which runs
            // it at once if this route is already on the UI thread.
            LEDDiyActivity.activityInstance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        if(adapter.groups.size() >=1 && adapter.settings.size() >=1 )
                            adapter.notifyDataSetChanged();
                    }catch (Exception e){}
                }
            });

        }
    }

    /**
     * The permission result is ignored; loading starts only through onGranted.
     */
    @Override
    public void onDenied(boolean isAllPermissionsGranted) { }
}
