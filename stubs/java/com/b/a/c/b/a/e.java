// Stands in for the obfuscated Glide BitmapPool (com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool): wraps the real one.
package com.b.a.c.b.a;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class e {
    private final BitmapPool pool;

    public e(BitmapPool pool) {
        this.pool = pool;
    }
}
