// Stand-in for Audience Network's AbstractAdListener (obfuscated name): the stand-in ads only ever call onError, a(Ad, AdError).
package com.facebook.ads;

public abstract class a_2 {
    public void a(b ad) {
    }

    public void a(b ad, d error) {
    }

    public void b(b ad) {
    }

    public void d(b ad) {
    }
}
