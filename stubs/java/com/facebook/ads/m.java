// Stand-in for Audience Network's NativeAd under its obfuscated name.
package com.facebook.ads;

import android.content.Context;

public class m extends NativeAd {
    public m(Context context, String placementId) {
        super(context, placementId);
    }
}
