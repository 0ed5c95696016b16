// Stand-in for ExoPlayer's DefaultBandwidthMeter (obfuscated name).
package com.google.android.exoplayer2.j;

public class k {
}
