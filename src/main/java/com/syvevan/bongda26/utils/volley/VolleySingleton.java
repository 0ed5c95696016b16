package com.syvevan.bongda26.utils.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.a.a.a.k;
import com.a.a.a.r;
import com.a.a.o;

public class VolleySingleton {
    private static VolleySingleton instance;
    private o requestQueue;
    private k imageLoader;
    private static Context appContext;

    private VolleySingleton(Context context) {
        // Must be set before getRequestQueue, which reads it.
        appContext = context;
        requestQueue = getRequestQueue();

        imageLoader = new k(requestQueue,
                new k.b() {

                    // Both methods use the url string as the cache key.
                    private final LruCache<String, Bitmap>
                            cache = new LruCache<>(100);

                    @Override
                    public Bitmap a(String url) {
                        return cache.get(url);
                    }

                    @Override
                    public void a(String url, Bitmap bitmap) {
                        cache.put(url, bitmap);
                    }
                });
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; the context given to
     * later calls is ignored.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }

    public o getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = r.a(appContext.getApplicationContext());
        }
        return requestQueue;
    }

    public k getImageLoader() {
        return imageLoader;
    }
}
