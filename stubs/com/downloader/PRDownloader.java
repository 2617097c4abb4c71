// Stand-in for PRDownloader (com.mindorks.android:prdownloader), which no registry here serves:
// the entry point: builds download requests and cancels running ones.
package com.downloader;

import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;

public class PRDownloader {
    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static void cancel(int downloadId) {
        DownloadRequest.cancel(downloadId);
    }

    public static void cancelAll() {
        DownloadRequest.cancelAll();
    }
}
