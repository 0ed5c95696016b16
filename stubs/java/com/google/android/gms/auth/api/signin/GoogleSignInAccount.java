// Stand-in for Play services' GoogleSignInAccount: its id token carries the signed-in account's extras.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInAccount {
    private final Intent data;

    GoogleSignInAccount(Intent data) {
        this.data = data;
    }

    public String getIdToken() {
        return data.toUri(0);
    }
}
