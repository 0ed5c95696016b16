// Stand-in for Play services' GoogleSignInApi: whoever runs the app answers the sign-in intent with the account as extras.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {
    /** Action of the sign-in intent. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    /** String extras of the result intent; the sign-in succeeds only when EXTRA_ID is present. */
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EMAIL = "email";
    /** The photo URL as a string. */
    public static final String EXTRA_PHOTO = "photo";

    public Intent getSignInIntent(GoogleApiClient apiClient) {
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return new GoogleSignInResult(data != null && data.getStringExtra(EXTRA_ID) != null ? new GoogleSignInAccount(data) : null);
    }

    public void signOut(GoogleApiClient apiClient) {
    }
}
