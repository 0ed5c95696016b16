// Stands in for the obfuscated Volley Cache (com.android.volley.Cache), the type o.d() returns: wraps the real one.
package com.a.a;

import com.android.volley.Cache;

public class b {
    private final Cache cache;

    b(Cache cache) {
        this.cache = cache;
    }

    public void a(String key, boolean fullExpire) {
        cache.invalidate(key, fullExpire);
    }
}
