// Stand-in for ExoPlayer's Timeline (obfuscated name).
package com.google.android.exoplayer2;

public class x {
}
