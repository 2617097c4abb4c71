package tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.gardevex.neonkeyboard.coloringkeyboard.main.wallpapersapp.AppConstants;

import java.io.File;

/**
 * Saves a wallpaper that is already on the device into the "saveWallpapers" folder, under its own
 * file name, and reports the outcome to the listener.
 */
public class WallpaperDownloadTask extends AsyncTask<String, Void, Boolean> {

    public interface Listener {
        void onSaveFinished(boolean saved);
    }

    public final Context context;
    public final Listener listener;
    public final SharedPreferences prefs;

    public WallpaperDownloadTask(Context context, Listener listener, SharedPreferences prefs) {
        this.context = context;
        this.listener = listener;
        this.prefs = prefs;
    }

    @Override
    protected Boolean doInBackground(String... paths) {
        try {
            File source = new File(paths[0]);
            AppConstants.copyFile(source, new File(prefs.getString("saveWallpapers", null), source.getName()));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        listener.onSaveFinished(saved);
    }
}
