// Stands in for the obfuscated Volley NoConnectionError (com.android.volley.NoConnectionError).
package com.a.a;

public class l extends u {

    public l(Throwable cause) {
        super(cause);
    }
}
