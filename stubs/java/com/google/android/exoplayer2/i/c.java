// Stand-in for ExoPlayer's DefaultTrackSelector (obfuscated name): no tracks are ever mapped.
package com.google.android.exoplayer2.i;

public class c {
    public c(a.a_2 trackSelectionFactory) {
    }

    public e.a a() {
        return null;
    }
}
