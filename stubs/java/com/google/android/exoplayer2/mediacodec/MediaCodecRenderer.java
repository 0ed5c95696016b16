// Stand-in for ExoPlayer's MediaCodecRenderer: only its DecoderInitializationException.
package com.google.android.exoplayer2.mediacodec;

public class MediaCodecRenderer {
    public static class DecoderInitializationException extends Exception {
        public String decoderName;
        public boolean secureDecoderRequired;
    }
}
