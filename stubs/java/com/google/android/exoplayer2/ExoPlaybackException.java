// Stand-in for ExoPlayer's ExoPlaybackException; the stand-in player never raises it.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
    public int type;

    public Exception getRendererException() {
        return (Exception) getCause();
    }
}
