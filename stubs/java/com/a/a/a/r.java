// Stands in for the obfuscated Volley factory (com.android.volley.toolbox.Volley); builds the queue without the Apache HTTP client.
package com.a.a.a;

import android.content.Context;

import com.a.a.o;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class r {

    public static o a(Context context) {
        o queue = new o(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        queue.start();
        return queue;
    }
}
