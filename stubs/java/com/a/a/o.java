// Stands in for the obfuscated Volley RequestQueue (com.android.volley.RequestQueue).
package com.a.a;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class o extends RequestQueue {

    public o(Cache cache, Network network) {
        super(cache, network);
    }

    public <T> Request<T> a(Request<T> request) {
        return add(request);
    }

    public void a() {
        start();
    }

    public void b() {
        stop();
    }

    public b d() {
        return new b(getCache());
    }
}
