// Stand-in for ExoPlayer's MappingTrackSelector (obfuscated name): only its MappedTrackInfo.
package com.google.android.exoplayer2.i;

public class e {
    public abstract static class a {
        public abstract int b(int trackType);
    }
}
