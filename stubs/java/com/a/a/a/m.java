// Stands in for the obfuscated Volley JsonObjectRequest (com.android.volley.toolbox.JsonObjectRequest), adapting the obfuscated listeners.
package com.a.a.a;

import com.a.a.l;
import com.a.a.p;
import com.a.a.u;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class m extends JsonObjectRequest {

    public m(int method, String url, JSONObject jsonRequest, p.b<JSONObject> listener, p.a errorListener) {
        super(method, url, jsonRequest, listener::a,
                error -> errorListener.a(error instanceof NoConnectionError ? new l(error) : new u(error)));
    }

    public Request<?> a(RetryPolicy retryPolicy) {
        return setRetryPolicy(retryPolicy);
    }
}
