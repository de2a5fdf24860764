package com.briravik.logic;

import android.app.Application;

import com.briravik.logic.manager.NotificationOpenedManager;
import com.onesignal.OneSignal;

public class AppController extends Application {

    public static AppController mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;

        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new NotificationOpenedManager(this))
                .init();
    }
}
