// Stand-in for AdMob's AdRequest: carries nothing, since no ad ever loads.
package com.google.android.gms.ads;

public class c_2 {
    public static class a {
        public c_2 a() {
            return new c_2();
        }
    }
}
