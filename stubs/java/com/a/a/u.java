// Stands in for the obfuscated Volley VolleyError (com.android.volley.VolleyError), wrapping the real error as its cause.
package com.a.a;

import com.android.volley.VolleyError;

public class u extends VolleyError {

    public u(Throwable cause) {
        super(cause);
    }
}
