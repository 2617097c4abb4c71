package wallpaper.download;

import android.content.Context;

import utils.NetworkUtils;

/**
 * Connectivity check as a single object; callers reach it as INSTANCE, instance or Companion.
 */
public final class NetworkChecker {

    public static final NetworkChecker INSTANCE = new NetworkChecker();
    public static final NetworkChecker instance = INSTANCE;
    public static final NetworkChecker Companion = INSTANCE;

    private NetworkChecker() {
    }

    public boolean isConnected(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public boolean isOnline(Context context) {
        return isConnected(context);
    }

    public boolean hasInternet(Context context) {
        return isConnected(context);
    }
}
