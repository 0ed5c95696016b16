package com.syvevan.bongda26;

import android.app.Application;

import com.google.firebase.iid.FirebaseInstanceId;
import com.syvevan.bongda26.utils.AppPreferences;

/**
 * The application. deviceToken, the Instance ID token, names this device to the server.
 */
public class AppBase extends Application {
    public static String deviceToken = "";

    @Override
    public void onCreate() {
        super.onCreate();
        AppPreferences prefs = new AppPreferences(this);
        deviceToken = prefs.getGcmToken();
        if (deviceToken.equals("")) {
            deviceToken = FirebaseInstanceId.getInstance(this).getToken();
            prefs.saveGcmToken(deviceToken);
        }
    }
}
