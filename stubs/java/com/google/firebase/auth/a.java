// Stand-in for Firebase Auth's AuthCredential (obfuscated name): holds a Google id token.
package com.google.firebase.auth;

public class a {
    final String idToken;

    a(String idToken) {
        this.idToken = idToken;
    }
}
