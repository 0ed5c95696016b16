// Stand-in for ExoPlayer's ExoPlayer (obfuscated name): only its EventListener.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public interface f_2 {
    interface a {
        void a(x timeline, Object manifest);

        void a(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        void b(boolean isLoading);

        void a(boolean playWhenReady, int playbackState);

        void b(int repeatMode);

        void a(ExoPlaybackException error);

        void a(com.google.android.exoplayer2.q playbackParameters);

        void e();
    }
}
