// Stand-in for PRDownloader (com.mindorks.android:prdownloader), which no registry here serves:
// told on the main thread when a download is paused.
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
