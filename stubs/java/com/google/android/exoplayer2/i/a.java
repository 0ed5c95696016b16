// Stand-in for ExoPlayer's AdaptiveTrackSelection (obfuscated name): only its Factory.
package com.google.android.exoplayer2.i;

import com.google.android.exoplayer2.j.k;

public class a {
    public static class a_2 {
        public a_2(k bandwidthMeter) {
        }
    }
}
