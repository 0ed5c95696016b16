// Stands in for the obfuscated Glide RequestOptions (com.bumptech.glide.request.RequestOptions).
package com.b.a.g;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

public class e extends RequestOptions {

    public static e a(Transformation<Bitmap> transformation) {
        e options = new e();
        options.transform(transformation);
        return options;
    }

    public e a(int resourceId) {
        placeholder(resourceId);
        return this;
    }

    public e b(int resourceId) {
        error(resourceId);
        return this;
    }
}
