// Stand-in for ExoPlayer's ConcatenatingMediaSource: plays from its first source.
package com.google.android.exoplayer2.source;

public class ConcatenatingMediaSource extends MediaSource {
    public ConcatenatingMediaSource(MediaSource... mediaSources) {
        super(mediaSources[0].uri, mediaSources[0].dataSourceFactory);
    }
}
