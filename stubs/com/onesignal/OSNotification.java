// Stand-in for OneSignal 3.x (com.onesignal), a push notification service:
// a received notification.
package com.onesignal;

public class OSNotification {

    public OSNotificationPayload payload;
}
