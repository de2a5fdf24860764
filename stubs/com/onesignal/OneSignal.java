// Stand-in for OneSignal 3.x (com.onesignal), a push notification service:
// the SDK entry point. startInit(..).setNotificationOpenedHandler(..).init() keeps the handler;
// idsAvailable answers with this install's id (a random UUID made once per process) and no push
// registration id, as no push service is reached. deliverOpenedNotification lets a run open a
// notification: it hands the kept handler a result carrying the given additional data.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

import java.util.UUID;

public class OneSignal {

    public interface NotificationOpenedHandler {

        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface IdsAvailableHandler {

        void idsAvailable(String userId, String registrationId);
    }

    public static class Builder {

        private NotificationOpenedHandler notificationOpenedHandler;

        private Builder() {
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            notificationOpenedHandler = handler;
            return this;
        }

        public void init() {
            OneSignal.notificationOpenedHandler = notificationOpenedHandler;
        }
    }

    private static NotificationOpenedHandler notificationOpenedHandler;
    private static final String userId = UUID.randomUUID().toString();

    // The stand-in reaches no service, so the context only types the call.
    public static Builder startInit(Context context) {
        return new Builder();
    }

    // Answers at once, on the calling thread.
    public static void idsAvailable(IdsAvailableHandler handler) {
        handler.idsAvailable(userId, null);
    }

    // Opens a notification carrying additionalData: the handler kept by init() receives it on the
    // calling thread (call it on the main thread, as the service does). Without a handler nothing
    // happens.
    public static void deliverOpenedNotification(JSONObject additionalData) {
        if (notificationOpenedHandler == null) {
            return;
        }
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.additionalData = additionalData;
        OSNotification notification = new OSNotification();
        notification.payload = payload;
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = notification;
        notificationOpenedHandler.notificationOpened(result);
    }
}
