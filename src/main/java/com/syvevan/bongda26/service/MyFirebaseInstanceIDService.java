package com.syvevan.bongda26.service;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static String TAG = "MyFirebaseInstanceID";
    @Override
    public void onTokenRefresh() {
        // Token refresh is not handled.
    }
}
