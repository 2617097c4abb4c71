package androidx.appcompat.widget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The app's unzip step for a downloaded parallax wallpaper (its package is the one the download
 * screen names): writes every file entry of the zip under destDir, skipping entries that would
 * land outside it.
 */
public class AppState {
    public final String zipPath;
    public final String destDir;

    public AppState(String zipPath, String destDir) {
        this.zipPath = zipPath;
        this.destDir = destDir;
    }

    public void process() throws IOException {
        String root = new File(destDir).getCanonicalPath() + File.separator;
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(destDir, entry.getName());
                if (entry.isDirectory() || !out.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        os.write(buffer, 0, count);
                    }
                }
            }
        }
    }
}
