// Stand-in for Tenor Android Core (com.tenor.android.core), which no registry here serves:
// keeps the app-wide API settings given to init (key and server).
package com.tenor.android.core.network;

import android.content.Context;

public class ApiClient {
    private static ApiService.IBuilder<IApiClient> settings;

    public static synchronized void init(Context context, ApiService.IBuilder<IApiClient> builder) {
        settings = builder;
    }

    public static synchronized String getApiKey() {
        return settings == null ? "" : settings.getApiKey();
    }

    public static synchronized String getServer() {
        return settings == null ? ApiService.getServer() : settings.getServer();
    }
}
