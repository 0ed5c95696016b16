// Stand-in for ExoPlayer's DataSource (obfuscated name): only its Factory.
package com.google.android.exoplayer2.j;

public interface f {
    interface a {
    }
}
