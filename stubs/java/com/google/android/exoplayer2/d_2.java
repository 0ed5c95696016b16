// Stand-in for ExoPlayer's DefaultRenderersFactory (obfuscated name): the stand-in player renders nothing.
package com.google.android.exoplayer2;

import android.content.Context;

public class d_2 {
    public d_2(Context context, Object drmSessionManager, int extensionRendererMode) {
    }
}
