// Stand-in for ExoPlayer's TrackGroupArray (obfuscated name).
package com.google.android.exoplayer2.g;

public class q {
}
