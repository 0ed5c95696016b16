// Stand-in for Audience Network's InterstitialAd (obfuscated name): never loaded; a load reports an error to the listener on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class h implements Ad {
    private AbstractAdListener listener;

    public h(Context context, String placementId) {
    }

    public void a(AbstractAdListener listener) {
        this.listener = listener;
    }

    public void a() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, new AdError());
            }
        });
    }

    public boolean b() {
        return false;
    }

    public boolean c() {
        return false;
    }
}
