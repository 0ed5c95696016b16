// Stand-in for ExoPlayer's MappingTrackSelector: only its MappedTrackInfo.
package com.google.android.exoplayer2.trackselection;

public class MappingTrackSelector {
    public abstract static class MappedTrackInfo {
        public abstract int getTrackTypeRendererSupport(int trackType);
    }
}
