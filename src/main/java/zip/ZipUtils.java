package zip;

import com.gardevex.neonkeyboard.coloringkeyboard.main.onlinedataapp.OnlineDataState;

import java.io.FileNotFoundException;

/**
 * Unpacks a downloaded pack archive into a folder (entries keep their paths). The password
 * argument names no protection: every caller passes "" for a plain archive.
 */
public class ZipUtils {

    public static void unzip(String zipPath, String destDir, String password) {
        try {
            OnlineDataState.unzip(zipPath, destDir);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void extract(String zipPath, String destDir, String password) {
        unzip(zipPath, destDir, password);
    }
}
