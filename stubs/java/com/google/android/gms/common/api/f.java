// Stand-in for Play services' GoogleApiClient (obfuscated name): connecting needs nothing here.
package com.google.android.gms.common.api;

import android.content.Context;

public class f {
    public void e() {
    }

    public void g() {
    }

    public static class a {
        public a(Context context) {
        }

        public <O> a a(Api<O> api, O options) {
            return this;
        }

        /** A connection here never fails, so the failure listener is kept by nobody. */
        public a a(c listener) {
            return this;
        }

        public f b() {
            return new f();
        }
    }

    public interface c {
        void a(com.google.android.gms.common.a_2 connectionResult);
    }
}
