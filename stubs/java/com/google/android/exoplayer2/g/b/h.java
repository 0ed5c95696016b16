// Stand-in for ExoPlayer's HlsMediaSource (obfuscated name).
package com.google.android.exoplayer2.g.b;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.g.j;
import com.google.android.exoplayer2.j.f;

public class h extends j {
    public h(Uri uri, f.a dataSourceFactory, Handler eventHandler, Object eventListener) {
        super(uri, dataSourceFactory);
    }
}
