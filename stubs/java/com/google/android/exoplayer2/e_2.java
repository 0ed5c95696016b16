// Stand-in for ExoPlayer's ExoPlaybackException (obfuscated name); the stand-in player never raises it.
package com.google.android.exoplayer2;

public class e_2 extends Exception {
    public int a_4;

    public Exception a() {
        return (Exception) getCause();
    }
}
