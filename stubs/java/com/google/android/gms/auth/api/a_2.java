// Stand-in for Play services' Auth (obfuscated name): the sign-in API and its handle.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;

public final class a_2 {
    public static final Api<GoogleSignInOptions> e_3 = new Api<>();
    public static final GoogleSignInApi h = new GoogleSignInApi();
}
