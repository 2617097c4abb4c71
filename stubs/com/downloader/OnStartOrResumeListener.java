// Stand-in for PRDownloader (com.mindorks.android:prdownloader), which no registry here serves:
// told on the main thread when a download starts.
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
