// Stand-in for ExoPlayer's MediaSource (obfuscated name): the URI and data source factory a source plays from.
package com.google.android.exoplayer2.g;

import android.net.Uri;

import com.google.android.exoplayer2.j.f;

public abstract class j {
    public final Uri uri;
    public final f.a dataSourceFactory;

    protected j(Uri uri, f.a dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }
}
