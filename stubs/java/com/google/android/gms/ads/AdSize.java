// Stand-in for AdMob's AdSize: only the banner size the code names.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
