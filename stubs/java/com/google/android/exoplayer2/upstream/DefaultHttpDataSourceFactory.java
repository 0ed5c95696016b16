// Stand-in for ExoPlayer's DefaultHttpDataSourceFactory: keeps the user agent and request headers.
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {
    public final String userAgent;
    private final HttpDataSource.RequestProperties requestProperties = new HttpDataSource.RequestProperties();

    /**
     * The listener, timeouts and redirect flag are ignored here.
     */
    public DefaultHttpDataSourceFactory(String userAgent, Object listener, int connectTimeoutMillis,
                                        int readTimeoutMillis, boolean allowCrossProtocolRedirects) {
        this.userAgent = userAgent;
    }

    public HttpDataSource.RequestProperties getDefaultRequestProperties() {
        return requestProperties;
    }
}
