// Stand-in for OneSignal 3.x (com.onesignal), a push notification service:
// the payload of a notification; additionalData is the custom data sent with it (null if none).
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {

    public JSONObject additionalData;
}
