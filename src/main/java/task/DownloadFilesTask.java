/*
 * doInBackground fetches the URLs one after another on a worker thread; onProgressUpdate forwards
 * its percentages to the callback on the main thread, and onPostExecute or onCancelled then
 * delivers the single final result.
 */
package task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Downloads each URL of the list into destDir, under the URL's last path segment, reporting the
 * progress of the whole list in percent. A cancelled or failed run reports false.
 */
public class DownloadFilesTask extends AsyncTask<List<String>, Integer, Boolean> {

    public interface DownloadCallback {
        void onProgress(int percent);

        void onComplete(boolean success);
    }

    public final Context context;
    public final DownloadCallback callback;
    public final SharedPreferences prefs;
    public final String destDir;

    public DownloadFilesTask(Context context, DownloadCallback callback, SharedPreferences prefs, String destDir) {
        this.context = context;
        this.callback = callback;
        this.prefs = prefs;
        this.destDir = destDir;
    }

    @SafeVarargs
    @Override
    protected final Boolean doInBackground(List<String>... lists) {
        // Only the first list passed to execute is read.
        List<String> urls = lists[0];
        new File(destDir).mkdirs();
        try {
            for (int i = 0; i < urls.size(); i++) {
                String url = urls.get(i);
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Any status but 200 ends the whole run with false; files finished earlier in the
                // list stay on disk.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    connection.disconnect();
                    return false;
                }
                long length = connection.getContentLength();
                long done = 0;
                boolean complete = false;
                // Two URLs ending in the same segment write the same file, the later one replacing
                // the earlier.
                File file = new File(destDir, url.substring(url.lastIndexOf('/') + 1));
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        if (isCancelled()) {
                            return false;
                        }
                        out.write(buffer, 0, count);
                        done += count;
                        if (length > 0) {
                            // Each finished file counts 100 and the current one its share of the
                            // reported length, averaged over the list: with 2 URLs and the second
                            // half done, (100 + 50) / 2 = 75. A server giving no length reports
                            // nothing for that file.
                            publishProgress((int) ((i * 100 + done * 100 / length) / urls.size()));
                        }
                    }
                    complete = true;
                } finally {
                    connection.disconnect();
                    // A read or write failure or a cancellation leaves complete false, so the
                    // partial file is deleted before false is returned.
                    if (!complete) {
                        file.delete();
                    }
                }
            }
            // An empty list reaches here at once and reports true with no progress.
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        callback.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        callback.onComplete(success);
    }

    @Override
    protected void onCancelled(Boolean result) {
        // AsyncTask calls this instead of onPostExecute after cancel, so the callback still learns
        // the run ended, with false.
        callback.onComplete(false);
    }
}
