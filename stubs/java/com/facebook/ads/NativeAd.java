// Stand-in for Audience Network's NativeAd: no ad ever loads; a load reports an error to the listener on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.EnumSet;
import java.util.List;

public class NativeAd implements Ad {
    private AbstractAdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void a(AbstractAdListener listener) {
        this.listener = listener;
    }

    public void a(EnumSet<b> mediaCacheFlags) {
        b();
    }

    public void b() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, new AdError());
            }
        });
    }

    public boolean c() {
        return false;
    }

    public void r() {
    }

    public String f() {
        return null;
    }

    public String g() {
        return null;
    }

    public String h() {
        return null;
    }

    public a d() {
        return null;
    }

    public void a(View view) {
    }

    public void a(View view, List<View> clickableViews) {
    }

    public abstract static class a {
        public abstract String a();
    }

    public enum b {
        ;
        public static final EnumSet<b> e = EnumSet.allOf(b.class);
    }
}
