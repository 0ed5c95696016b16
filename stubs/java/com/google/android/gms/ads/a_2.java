// Stand-in for AdMob's AdListener under its obfuscated name.
package com.google.android.gms.ads;

public abstract class a_2 extends AdListener {
}
