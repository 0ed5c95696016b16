// Stand-in for ExoPlayer's MediaCodecRenderer (obfuscated name): only its DecoderInitializationException.
package com.google.android.exoplayer2.e;

public class b {
    public static class a extends Exception {
        public String c;
        public boolean b;
    }
}
