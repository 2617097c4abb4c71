package androidx.appcompat.widget;

import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;

import java.io.IOException;

/**
 * The app's unzip step for a downloaded parallax wallpaper (its package is the one the download
 * screen names): writes the files of the zip under destDir.
 */
public class AppState {
    public final String zipPath;
    public final String destDir;

    public AppState(String zipPath, String destDir) {
        this.zipPath = zipPath;
        this.destDir = destDir;
    }

    public void process() throws IOException {
        OnlineDataState.unzip(zipPath, destDir);
    }
}
