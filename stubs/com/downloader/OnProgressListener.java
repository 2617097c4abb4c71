// Stand-in for PRDownloader (com.mindorks.android:prdownloader), which no registry here serves:
// told on the main thread how far a download has come.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
