// Stand-in for Tenor Android Core (com.tenor.android.core), which no registry here serves:
// the settings of the API client: the API key and the server it talks to. There is no Tenor server
// here: the server is the content-server stand-in (stubs/server) on this machine, taken from the
// setting tenor.server (system property) / TENOR_SERVER (environment), else http://127.0.0.1:8765/tenor/.
package com.tenor.android.core.network;

import android.content.Context;

public class ApiService {
    public static String getServer() {
        String server = System.getProperty("tenor.server");
        if (server == null || server.isEmpty()) server = System.getenv("TENOR_SERVER");
        return server == null || server.isEmpty() ? "http://127.0.0.1:8765/tenor/" : server;
    }

    public interface IBuilder<T> {
        IBuilder<T> apiKey(String apiKey);

        IBuilder<T> server(String server);

        String getApiKey();

        String getServer();

        Class<T> getServiceClass();
    }

    public static class Builder<T> implements IBuilder<T> {
        private final Context context;
        private final Class<T> serviceClass;
        private String apiKey = "";
        private String server = ApiService.getServer();

        public Builder(Context context, Class<T> serviceClass) {
            this.context = context;
            this.serviceClass = serviceClass;
        }

        @Override
        public IBuilder<T> apiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        @Override
        public IBuilder<T> server(String server) {
            this.server = server;
            return this;
        }

        @Override
        public String getApiKey() {
            return apiKey;
        }

        @Override
        public String getServer() {
            return server;
        }

        @Override
        public Class<T> getServiceClass() {
            return serviceClass;
        }
    }
}
