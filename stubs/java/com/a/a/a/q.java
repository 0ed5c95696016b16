// Stands in for the obfuscated Volley StringRequest (com.android.volley.toolbox.StringRequest), adapting the obfuscated listeners.
package com.a.a.a;

import com.a.a.l;
import com.a.a.p;
import com.a.a.u;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;

public class q extends StringRequest {

    public q(String url, p.b<String> listener, p.a errorListener) {
        super(url, listener::a,
                error -> errorListener.a(error instanceof NoConnectionError ? new l(error) : new u(error)));
    }

    public Request<?> a(RetryPolicy retryPolicy) {
        return setRetryPolicy(retryPolicy);
    }
}
