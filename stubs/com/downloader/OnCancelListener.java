// Stand-in for PRDownloader (com.mindorks.android:prdownloader), which no registry here serves:
// told on the main thread when a download is cancelled.
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
