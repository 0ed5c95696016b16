// Stand-in for ExoPlayer's DefaultExtractorsFactory (obfuscated name).
package com.google.android.exoplayer2.d;

public class c_2 {
}
