// Stands in for the obfuscated Glide BitmapTransformation (com.bumptech.glide.load.resource.bitmap.BitmapTransformation): the real members call the obfuscated ones.
package com.b.a.c.d.a;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public abstract class e extends BitmapTransformation {

    public abstract void a(MessageDigest messageDigest);

    protected abstract Bitmap a(com.b.a.c.b.a.e pool, Bitmap toTransform, int outWidth, int outHeight);

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        a(messageDigest);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return a(new com.b.a.c.b.a.e(pool), toTransform, outWidth, outHeight);
    }
}
