// Stand-in for ExoPlayer's Util under its real name: the same members as the obfuscated k.w.
package com.google.android.exoplayer2.util;

import android.content.Context;

import com.google.android.exoplayer2.k.w;

public final class Util {
    public static final int SDK_INT = w.a_4;

    public static String getUserAgent(Context context, String applicationName) {
        return w.a(context, applicationName);
    }
}
