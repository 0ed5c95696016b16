// Stand-in for ExoPlayer's ExoPlayerFactory (obfuscated name).
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public class g_2 {
    public static w a(d_2 renderersFactory, DefaultTrackSelector trackSelector) {
        return new w();
    }
}
