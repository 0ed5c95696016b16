// Stand-in for ExoPlayer's MediaCodecUtil (obfuscated name): only its DecoderQueryException.
package com.google.android.exoplayer2.e;

public class d {
    public static class b extends Exception {
    }
}
