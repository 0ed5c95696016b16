// Stands in for the obfuscated Glide entry point (com.bumptech.glide.Glide).
package com.b.a;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;

public class c_2 {

    public static j a(FragmentActivity activity) {
        return new j(Glide.with(activity));
    }

    public static j b(Context context) {
        return new j(Glide.with(context));
    }
}
