// Stand-in for ExoPlayer's AdaptiveTrackSelection (obfuscated name): only its Factory.
package com.google.android.exoplayer2.i;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public class a {
    public static class a_2 {
        public a_2(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
