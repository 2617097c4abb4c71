// Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which no registry here serves:
// told on the main thread how many bytes of how many (-1 when unknown) have arrived.
package com.androidnetworking.interfaces;

public interface DownloadProgressListener {
    void onProgress(long bytesDownloaded, long totalBytes);
}
