// Stand-in for ExoPlayer's DefaultTrackSelector: no tracks are ever mapped.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }

    public MappingTrackSelector.MappedTrackInfo getCurrentMappedTrackInfo() {
        return null;
    }
}
