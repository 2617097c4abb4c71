/*
 * Downloads the file named by a DownloadRequest URL into the app's files directory on a background
 * thread, then on the main thread applies it through the font or sound manager, chosen by the name
 * of the folder it was saved in. startDownload is the entry point: it builds the target path from
 * the request's folder and the last URL segment, refuses any path that resolves outside the files
 * directory, and either applies an existing file at once or starts this task. The failed flag is
 * written only by doInBackground and read by onPostExecute, which AsyncTask calls on the main
 * thread after the copy ends, so a failed copy is never applied.
 */
package download;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import data.DownloadRequest;
import font.FontManager;
import font.FontName;
import sound.SoundDefaults;
import sound.SoundManager;
import storage.StoragePaths;

import org.apache.commons.io.IOUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

public class AssetDownloader extends AsyncTask<Void, Void, Void> {
    /**
     * Target file; the name of its parent folder, font or sound, selects the manager in
     * onPostExecute.
     */
    public File file;
    public Context context;
    public DownloadRequest request;
    public boolean showToast;
    /**
     * Set only when doInBackground catches an exception; onPostExecute reads it on the main thread
     * and returns early when it is set.
     */
    private boolean failed;

    public AssetDownloader(Context activity, DownloadRequest downloadRequest, File file, boolean showToast) {
        this.context = activity;
        this.request = downloadRequest;
        this.file = file;
        this.showToast = showToast;
    }

    @Override
    public Void doInBackground(Void... voids) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // Any exception here, including a bad URL, a network error or a failure to open the
            // file, closes both streams, deletes the partial file and ends the task with null.
            inputStream = new BufferedInputStream(new URL(this.request.url).openStream());
            outputStream = new FileOutputStream(file);
            // Copies in 1024-byte chunks until read returns -1 at end of stream, which closes both
            // streams and ends the task.
            byte[] buffer = new byte[1024];
            int i = 0;
            while (true) {
                int read = inputStream.read(buffer, 0, 1024);
                if (read != -1) {
                    // Checked after each read that returned data, so a cancel stops the copy at
                    // the next chunk, closes both streams and returns; AsyncTask then calls
                    // onCancelled instead of onPostExecute, so nothing is applied.
                    if (isCancelled()) {
                        try {
                            outputStream.close();
                            inputStream.close();
                            return null;
                        } catch (IOException e) {
                            // A failure while closing is only logged; failed stays false, so
                            // onPostExecute still applies the file.
                            Log.w("PersonalizeDownloader", "output close error", e);
                            return null;
                        }
                    } else {
                        Log.d("TAG", "size: 1024 is " + read);
                        // i is the running byte total, used only in the debug log: three full
                        // reads then one of 200 bytes log totals of 1024, 2048, 3072 and 3272.
                        i = i + read;
                        Log.d("TAG", "total is " + i);
                        // Each written chunk is flushed at once; a read of zero bytes writes
                        // nothing and the loop reads again.
                        if (read > 0) {
                            outputStream.write(buffer, 0, read);
                            outputStream.flush();
                        }
                    }
                } else {
                    try {
                        outputStream.close();
                        inputStream.close();
                        return null;
                    } catch (IOException e) {
                        Log.w("PersonalizeDownloader", "output close error", e);
                        return null;
                    }
                }
            }
        } catch (Exception e) {
            Log.w("PersonalizeDownloader", "download error", e);
            // closeQuietly ignores null and close errors, so it also works when the exception came
            // before either stream was opened.
            IOUtils.closeQuietly(outputStream);
            IOUtils.closeQuietly(inputStream);
            // Removing the partial file matters because startDownload treats any existing file as
            // complete and would apply it instead of downloading again.
            file.delete();
            this.failed = true;
            return null;
        }
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The parent folder name decides which manager is refreshed, and for any other folder
        // nothing happens. After a failed download there is nothing to apply.
        if (this.failed) {
            return;
        }
        // The manager's font list is nulled, then replaced by a new list that starts with
        // FontName.DEFAULT and continues with installedFonts, before the new file is applied under
        // the request's name.
        if ("font".equals(file.getParentFile().getName())) {
            FontManager fontManager = FontManager.getInstance();
            fontManager.fonts = null;
            ArrayList fonts = new ArrayList<>();
            fonts.add(FontName.DEFAULT);
            ArrayList installedFonts = new ArrayList<>();
            File[] fontFiles = fontManager.getFontDir().listFiles();
            if (fontFiles != null) {
                for (File fontFile : fontFiles) {
                }
            }
            fonts.addAll(installedFonts);
            fontManager.fonts = fonts;
            FontManager.getInstance().applyFromFile(this.file, this.request.name);
            if (this.showToast) {
                Toast.makeText(this.context, 2131951974, Toast.LENGTH_SHORT).show();
            }
        } else if ("sound".equals(file.getParentFile().getName())) {
            SoundManager soundManager = SoundManager.getInstance();
            soundManager.sounds = null;
            ArrayList sounds = new ArrayList<>();
            sounds.add(SoundDefaults.DEFAULT);
            ArrayList installedSounds = new ArrayList<>();
            File soundDir = new File(StoragePaths.getSoundDir());
            // listFiles returns null for a missing directory, so the folder is created first, and
            // the null check covers the case where that fails.
            if (!soundDir.exists()) {
                soundDir.mkdirs();
            }
            File[] soundFiles = soundDir.listFiles();
            if (soundFiles != null) {
                for (File soundFile : soundFiles) {
                }
            }
            sounds.addAll(installedSounds);
            soundManager.sounds = sounds;
            SoundManager.getInstance().applyFromFile(this.file, this.request.name);
            if (this.showToast) {
                Toast.makeText(this.context, 2131951977, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Needs a request whose url and folder are set. The file name is the text after the last
     * slash: a url ending in /files/a.ttf with folder font gives filesDir/font/a.ttf. split drops
     * trailing empty strings, so a url ending in a slash takes the segment before it.
     */
    public static void startDownload(Context context, DownloadRequest downloadRequest, boolean showToast) {
        String[] parts = downloadRequest.url.split("/");
        String fileName = parts[parts.length - 1];
        File file = new File(context.getFilesDir() + "/" + downloadRequest.folder + "/" + fileName);
        // Canonical paths resolve .. segments, so a folder or file name such as ../other lands
        // outside filesDir and the request is dropped with a warning.
        if (!isInsideDir(context.getFilesDir(), file)) {
            Log.w("PersonalizeDownloader", "download target outside files dir: " + file);
            return;
        }
        // Any existing file counts as already downloaded and is applied without a network request;
        // only a missing file starts a new task.
        if (!file.exists()) {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            new AssetDownloader(context, downloadRequest, file, showToast).execute(new Void[0]);
            return;
        }
        if ("font".equals(file.getParentFile().getName())) {
            FontManager.getInstance().applyFromFile(file, downloadRequest.name);
        } else if ("sound".equals(file.getParentFile().getName())) {
            SoundManager.getInstance().applyFromFile(file, downloadRequest.name);
        }
    }

    private static boolean isInsideDir(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // Comparing against the base path plus a separator keeps a sibling such as
            // /data/files2/a from passing for base /data/files; the base directory itself also
            // fails, and an IOException counts as outside.
            return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
