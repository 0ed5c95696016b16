// Stand-in for ExoPlayer's SimpleExoPlayer: plays nothing; keeps its source and reports buffering, then ready.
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

public class SimpleExoPlayer {
    private final List<ExoPlayer.EventListener> listeners = new ArrayList<>();
    private boolean playWhenReady;
    private MediaSource source;
    private boolean released;

    public void addListener(ExoPlayer.EventListener listener) {
        listeners.add(listener);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void prepare(MediaSource mediaSource) {
        source = mediaSource;
        Handler handler = new Handler(Looper.getMainLooper());
        // 2 = STATE_BUFFERING, 3 = STATE_READY
        handler.post(() -> report(2));
        handler.post(() -> report(3));
    }

    private void report(int playbackState) {
        if (!released) {
            for (ExoPlayer.EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
        }
    }

    public void release() {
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
