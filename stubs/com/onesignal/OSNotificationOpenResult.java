// Stand-in for OneSignal 3.x (com.onesignal), a push notification service:
// what the opened-notification handler receives: the notification that was opened.
package com.onesignal;

public class OSNotificationOpenResult {

    public OSNotification notification;
}
