// Stand-in for Firebase Auth's FirebaseAuth: one per process; a Google credential signs its account in until signOut().
package com.google.firebase.auth;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.tasks.Task;

import java.net.URISyntaxException;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /**
     * Unlike Firebase, which verifies the token remotely, this stub parses it as an intent URI and
     * always succeeds.
     */
    public Task<Object> signInWithCredential(AuthCredential credential) {
        Intent account;
        try {
            account = Intent.parseUri(credential.idToken, 0);
        } catch (URISyntaxException ex) {
            throw new IllegalArgumentException(ex);
        }
        currentUser = new FirebaseUser(account.getStringExtra(GoogleSignInApi.EXTRA_ID),
                account.getStringExtra(GoogleSignInApi.EXTRA_NAME),
                account.getStringExtra(GoogleSignInApi.EXTRA_EMAIL),
                account.getStringExtra(GoogleSignInApi.EXTRA_PHOTO));
        return new Task<>(true);
    }
}
