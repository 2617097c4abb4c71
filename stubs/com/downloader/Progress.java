// Stand-in for PRDownloader (com.mindorks.android:prdownloader), which no registry here serves:
// bytes received so far and the total (-1 when the server gives none).
package com.downloader;

public class Progress {
    public final long currentBytes;
    public final long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
