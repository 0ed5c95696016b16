// Stand-in for Audience Network's Ad interface (obfuscated name).
package com.facebook.ads;

public interface b {
}
