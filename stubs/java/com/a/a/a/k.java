// Stands in for the obfuscated Volley ImageLoader (com.android.volley.toolbox.ImageLoader) and its ImageCache (k.b).
package com.a.a.a;

import android.graphics.Bitmap;

import com.a.a.o;
import com.android.volley.toolbox.ImageLoader;

public class k extends ImageLoader {

    public k(o queue, final b cache) {
        super(queue, new ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.a(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.a(url, bitmap);
            }
        });
    }

    /** ImageLoader.ImageCache. */
    public interface b {
        Bitmap a(String url);

        void a(String url, Bitmap bitmap);
    }
}
