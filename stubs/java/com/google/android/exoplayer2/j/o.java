// Stand-in for ExoPlayer's DefaultHttpDataSourceFactory (obfuscated name): keeps the user agent and request headers.
package com.google.android.exoplayer2.j;

public class o implements q.b {
    public final String userAgent;
    private final q.RequestProperties requestProperties = new q.RequestProperties();

    public o(String userAgent, Object listener, int connectTimeoutMillis, int readTimeoutMillis,
             boolean allowCrossProtocolRedirects) {
        this.userAgent = userAgent;
    }

    public q.RequestProperties b() {
        return requestProperties;
    }
}
