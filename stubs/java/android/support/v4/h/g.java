// Stands in for the obfuscated support LruCache (android.support.v4.util.LruCache).
package android.support.v4.h;

import android.support.v4.util.LruCache;

public class g<K, V> extends LruCache<K, V> {

    public g(int maxSize) {
        super(maxSize);
    }

    public V a(K key) {
        return get(key);
    }

    public V a(K key, V value) {
        return put(key, value);
    }
}
