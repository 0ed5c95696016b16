// Stands in for the obfuscated Glide RequestBuilder (com.bumptech.glide.RequestBuilder): wraps the real one.
package com.b.a;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.b.a.g.e;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;

public class i {
    private final RequestBuilder<Drawable> requestBuilder;

    i(RequestBuilder<Drawable> requestBuilder) {
        this.requestBuilder = requestBuilder;
    }

    public i a(e options) {
        return new i(requestBuilder.apply(options));
    }

    public Target<Drawable> a(ImageView view) {
        return requestBuilder.into(view);
    }
}
