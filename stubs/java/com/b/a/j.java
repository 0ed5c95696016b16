// Stands in for the obfuscated Glide RequestManager (com.bumptech.glide.RequestManager): wraps the real one.
package com.b.a;

import com.bumptech.glide.RequestManager;

public class j {
    private final RequestManager requestManager;

    j(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public i a(String url) {
        return new i(requestManager.load(url));
    }
}
