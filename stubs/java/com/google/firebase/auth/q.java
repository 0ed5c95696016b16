// Stand-in for Firebase Auth's GoogleAuthProvider (obfuscated name).
package com.google.firebase.auth;

public class q {
    public static a a(String idToken, String accessToken) {
        return new a(idToken);
    }
}
