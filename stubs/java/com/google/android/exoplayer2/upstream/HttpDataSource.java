// Stand-in for ExoPlayer's HttpDataSource: its Factory and RequestProperties.
package com.google.android.exoplayer2.upstream;

import java.util.HashMap;
import java.util.Map;

public interface HttpDataSource {
    interface Factory extends DataSource.Factory {
    }

    final class RequestProperties {
        /**
         * This map is public so the stub player can read the headers back.
         */
        public final Map<String, String> values = new HashMap<>();

        public void set(String name, String value) {
            values.put(name, value);
        }
    }
}
