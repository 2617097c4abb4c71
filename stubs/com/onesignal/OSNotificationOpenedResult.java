// Stand-in for OneSignal's OSNotificationOpenedResult (com.onesignal:OneSignal), which no registry
// here serves: the notification a user opened and the action taken.
package com.onesignal;

public class OSNotificationOpenedResult {
    public final String notificationId;
    public final String actionId;

    public OSNotificationOpenedResult(String notificationId, String actionId) {
        this.notificationId = notificationId;
        this.actionId = actionId;
    }
}
