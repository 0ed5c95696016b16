// Stand-in for Audience Network's AdChoicesView (obfuscated name): an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class c extends View {
    public c(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
