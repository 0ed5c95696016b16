// Stand-in for Play services' ConnectionResult (obfuscated name).
package com.google.android.gms.common;

public class a_2 {
}
