// Stand-in for Play services' GoogleSignInResult (obfuscated name).
package com.google.android.gms.auth.api.signin;

public class b {
    private final GoogleSignInAccount account;

    b(GoogleSignInAccount account) {
        this.account = account;
    }

    public boolean c() {
        return account != null;
    }

    public GoogleSignInAccount a() {
        return account;
    }
}
