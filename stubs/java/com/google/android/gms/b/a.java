// Stand-in for the Tasks API's OnCompleteListener (obfuscated name).
package com.google.android.gms.b;

public interface a<T> {
    void a(e<T> task);
}
