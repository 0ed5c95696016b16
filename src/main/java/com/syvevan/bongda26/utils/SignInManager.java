/*
 * Signs the user in with a Google account, hands the result to Firebase Authentication, and then
 * tells registered listeners. signIn builds a GoogleApiClient and starts the Google sign-in
 * activity with request code 9001. The hosting activity passes the returned intent to
 * handleSignInResult, which turns the account's ID token into a Firebase credential. Sign-in state
 * is read from FirebaseAuth's current user, not from the Google client. context must be an
 * Activity, because both the intent start and the completion listener cast it.
 */
package com.syvevan.bongda26.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.syvevan.bongda26.R;

import java.util.ArrayList;
import java.util.List;

public class SignInManager implements GoogleApiClient.OnConnectionFailedListener {
    private FirebaseAuth firebaseAuth;
    private Context context;
    private GoogleApiClient apiClient;
    /**
     * Duplicates are allowed, so a listener added twice is notified twice; null entries are
     * skipped when notifying.
     */
    List<SignInListener> listeners;

    public SignInManager(Context context) {
        this.context = context;
        firebaseAuth = FirebaseAuth.getInstance();
        listeners = new ArrayList<>();
    }

    public static SignInManager create(Context context) {
        return new SignInManager(context);
    }

    public void addListener(SignInListener listener) {
        listeners.add(listener);
    }

    public boolean isSignedIn() {
        FirebaseUser currentUser = firebaseAuth.getCurrentUser();
        // Tracks Firebase's current user, so this becomes true after a successful credential
        // sign-in and stays true until firebaseAuth.signOut.
        return currentUser != null;
    }

    public FirebaseUser getCurrentUser() {
        return firebaseAuth.getCurrentUser();
    }

    public void removeListener(SignInListener listener) {
        listeners.remove(listener);
    }

    /**
     * Every call disconnects the previous API client and builds a new one. Any exception is
     * printed and swallowed.
     */
    public void signIn() {
        try {
            stopApiClient();
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(context.getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build();
            apiClient = new GoogleApiClient.Builder(context)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .addOnConnectionFailedListener(this)
                    .build();
            // connect is asynchronous; a connection failure reaches onConnectionFailed.
            apiClient.connect();
            startSignInIntent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void signOut() {
        try {
            firebaseAuth.signOut();
            // Firebase is signed out first, then Google sign-out uses the client from the last
            // signIn. Listeners are not notified here.
            Auth.GoogleSignInApi.signOut(apiClient);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopApiClient() {
        if (apiClient != null) {
            apiClient.disconnect();
        }
    }

    public void notifySignedIn() {
        for (SignInListener listener : listeners) {
            if (listener != null) {
                listener.onSignedIn();
            }
        }
    }

    public void notifySignedOut() {
        for (SignInListener listener : listeners) {
            if (listener != null) {
                listener.onSignedOut();
            }
        }
    }

    private void startSignInIntent() {
        // The activity started here returns its result with code 9001 to the host's
        // onActivityResult, and that intent is what handleSignInResult takes.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
        ((Activity) context).startActivityForResult(signInIntent, 9001);
    }

    /**
     * With an account, listeners are notified after the Firebase credential task completes. When
     * the result check fails, listeners hear onSignedOut at once and no toast is shown.
     */
    public void handleSignInResult(Intent data) {
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        if (result.isSuccess()) {
            final GoogleSignInAccount account = result.getSignInAccount();
            // A successful result with a null account notifies no listener.
            if (account != null) {
                // The second argument, an access token, is null; the ID token alone carries the
                // account.
                AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
                firebaseAuth.signInWithCredential(credential)
                        .addOnCompleteListener((Activity) context, new OnCompleteListener<Object>() {
                            @Override
                            public void onComplete(Task<Object> task) {
                                if (!task.isSuccessful()) {
                                    ToastHelper.showToast(context, context.getString(R.string.login_fail), Toast.LENGTH_SHORT);
                                    notifySignedOut();
                                } else {
                                    ToastHelper.showToast(context, context.getString(R.string.login_success), Toast.LENGTH_SHORT);
                                    notifySignedIn();
                                }
                            }
                        });
            }
        } else {
            notifySignedOut();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only a toast is shown; listeners are not told and no retry follows.
        ToastHelper.showToast(context, "Google Play Services error", Toast.LENGTH_SHORT);
    }

    public interface SignInListener {
        void onSignedIn();

        void onSignedOut();
    }
}
