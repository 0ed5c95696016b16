// Stand-in for ExoPlayer's PlaybackControlView: only its VisibilityListener.
package com.google.android.exoplayer2.ui;

public class PlaybackControlView {
    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }
}
