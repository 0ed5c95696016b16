// Stand-in for ExoPlayer's SimpleExoPlayer (obfuscated name): plays nothing; keeps its source and reports buffering, then ready.
package com.google.android.exoplayer2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class w {
    private final List<f_2.a> listeners = new ArrayList<>();
    private boolean playWhenReady;
    private MediaSource source;
    private boolean released;

    public void a(f_2.a listener) {
        listeners.add(listener);
    }

    public void a(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean b() {
        return playWhenReady;
    }

    public void a(MediaSource mediaSource) {
        source = mediaSource;
        Handler handler = new Handler(Looper.getMainLooper());
        // 2 = STATE_BUFFERING, 3 = STATE_READY
        handler.post(() -> report(2));
        handler.post(() -> report(3));
    }

    private void report(int playbackState) {
        if (!released) {
            for (f_2.a listener : listeners) {
                listener.a(playWhenReady, playbackState);
            }
        }
    }

    public void f() {
        released = true;
    }

    /** The prepared source's URI. */
    public Uri getUri() {
        return source.uri;
    }

    /** The user agent of the prepared source's HTTP data source factory. */
    public String getUserAgent() {
        return httpFactory().userAgent;
    }

    /** The request headers of the prepared source's HTTP data source factory. */
    public Map<String, String> getHeaders() {
        return httpFactory().getDefaultRequestProperties().values;
    }

    private DefaultHttpDataSourceFactory httpFactory() {
        return (DefaultHttpDataSourceFactory) ((DefaultDataSourceFactory) source.dataSourceFactory).baseFactory;
    }
}
