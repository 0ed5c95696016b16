// Stand-in for ExoPlayer's HlsMediaSource.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.j.f;
import com.google.android.exoplayer2.source.MediaSource;

public class HlsMediaSource extends MediaSource {
    public HlsMediaSource(Uri uri, f.a dataSourceFactory, Handler eventHandler, Object eventListener) {
        super(uri, dataSourceFactory);
    }
}
