// Stand-in for ExoPlayer's ExtractorMediaSource (obfuscated name).
package com.google.android.exoplayer2.g;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.d.c_2;
import com.google.android.exoplayer2.j.f;

public class h extends j {
    public h(Uri uri, f.a dataSourceFactory, c_2 extractorsFactory, Handler eventHandler, Object eventListener) {
        super(uri, dataSourceFactory);
    }
}
