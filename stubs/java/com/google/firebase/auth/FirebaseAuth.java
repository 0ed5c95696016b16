// Stand-in for Firebase Auth's FirebaseAuth: one per process; a Google credential signs its account in until c() signs out.
package com.google.firebase.auth;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.tasks.Task;

import java.net.URISyntaxException;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private l currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public l a() {
        return currentUser;
    }

    public void c() {
        currentUser = null;
    }

    public Task<Object> a(a credential) {
        Intent account;
        try {
            account = Intent.parseUri(credential.idToken, 0);
        } catch (URISyntaxException ex) {
            throw new IllegalArgumentException(ex);
        }
        currentUser = new l(account.getStringExtra(GoogleSignInApi.EXTRA_ID),
                account.getStringExtra(GoogleSignInApi.EXTRA_NAME),
                account.getStringExtra(GoogleSignInApi.EXTRA_EMAIL),
                account.getStringExtra(GoogleSignInApi.EXTRA_PHOTO));
        return new Task<>(true);
    }
}
