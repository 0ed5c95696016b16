// Stand-in for ExoPlayer's ConcatenatingMediaSource (obfuscated name): plays from its first source.
package com.google.android.exoplayer2.g;

public class f extends j {
    public f(j... mediaSources) {
        super(mediaSources[0].uri, mediaSources[0].dataSourceFactory);
    }
}
