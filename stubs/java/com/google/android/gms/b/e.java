// Stand-in for the Tasks API's Task (obfuscated name): already complete; listeners hear of it on the main looper.
package com.google.android.gms.b;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class e<T> {
    private final boolean successful;

    public e(boolean successful) {
        this.successful = successful;
    }

    public e<T> a(Activity activity, a<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(this));
        return this;
    }

    public boolean b() {
        return successful;
    }
}
