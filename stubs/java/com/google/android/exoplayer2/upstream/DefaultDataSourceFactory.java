// Stand-in for ExoPlayer's DefaultDataSourceFactory: keeps the factory it wraps.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory implements DataSource.Factory {
    public final DataSource.Factory baseFactory;

    public DefaultDataSourceFactory(Context context, DefaultBandwidthMeter listener,
                                    DataSource.Factory baseFactory) {
        this.baseFactory = baseFactory;
    }
}
