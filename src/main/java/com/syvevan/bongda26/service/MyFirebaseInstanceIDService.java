/*
 * When Firebase issues a new instance ID token, the token is saved in AppPreferences and also
 * copied to the static AppBase.deviceToken.
 */
package com.syvevan.bongda26.service;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.syvevan.bongda26.AppBase;
import com.syvevan.bongda26.utils.AppPreferences;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static String TAG = "MyFirebaseInstanceID";
    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance(this).getToken();
        new AppPreferences(this).saveGcmToken(token);
        AppBase.deviceToken = token;
    }
}
