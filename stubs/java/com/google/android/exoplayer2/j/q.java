// Stand-in for ExoPlayer's HttpDataSource (obfuscated name): its Factory and RequestProperties.
package com.google.android.exoplayer2.j;

import java.util.HashMap;
import java.util.Map;

public interface q {
    interface b extends f.a {
    }

    final class RequestProperties {
        public final Map<String, String> values = new HashMap<>();

        public void a(String name, String value) {
            values.put(name, value);
        }
    }
}
