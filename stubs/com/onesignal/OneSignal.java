// Stand-in for the OneSignal push SDK (com.onesignal:OneSignal), which no registry here serves: it
// keeps the app id, log levels and the notification-opened handler; there is no push service here,
// so no notification ever arrives and the handler is never called.
package com.onesignal;

import android.content.Context;
import android.util.Log;

public class OneSignal {

    public enum LOG_LEVEL {NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE}

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    static LOG_LEVEL logCatLevel = LOG_LEVEL.WARN;
    static LOG_LEVEL visualLevel = LOG_LEVEL.NONE;
    static String appId;
    static OSNotificationOpenedHandler notificationOpenedHandler;
    static Context appContext;

    public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLevel) {
        OneSignal.logCatLevel = logCatLevel;
        OneSignal.visualLevel = visualLevel;
    }

    public static void setAppId(String appId) {
        OneSignal.appId = appId;
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        notificationOpenedHandler = handler;
    }

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
        if (logCatLevel.compareTo(LOG_LEVEL.INFO) >= 0) {
            Log.i("OneSignal", "no push service on this device; app id " + appId + " not registered");
        }
    }
}
