// Stand-in for ExoPlayer's DefaultDataSourceFactory (obfuscated name): keeps the factory it wraps.
package com.google.android.exoplayer2.j;

import android.content.Context;

public class m implements f.a {
    public final f.a baseFactory;

    public m(Context context, k listener, f.a baseFactory) {
        this.baseFactory = baseFactory;
    }
}
