// Stand-in for Fast Android Networking (com.amitshekhar.android:android-networking), which no registry here serves:
// the entry point: builds download requests and cancels them by tag.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {
    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(url, dirPath, fileName);
    }

    public static void cancel(Object tag) {
        ANRequest.cancelAll(tag);
    }
}
