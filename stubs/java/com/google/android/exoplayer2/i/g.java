// Stand-in for ExoPlayer's TrackSelectionArray (obfuscated name).
package com.google.android.exoplayer2.i;

public class g {
}
