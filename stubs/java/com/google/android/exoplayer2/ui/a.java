// Stand-in for ExoPlayer's PlaybackControlView (obfuscated name): only its VisibilityListener.
package com.google.android.exoplayer2.ui;

public class a {
    public interface c {
        void a(int visibility);
    }
}
