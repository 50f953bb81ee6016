/*
 * Wraps another Cache2 and records when each key was last stored successfully. Entries older than
 * the expiry are dropped lazily, only when get looks them up. Timestamps live in a synchronized
 * map, while storage and removal go through the delegate.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

// Cache entries that expire after a set time
public class ExpiringCache<K, V> implements Cache2<K, V> {
    private final Cache2<K, V> delegate;
    private final long expiryMillis;
    private final Map<K, Long> timestamps = Collections.synchronizedMap(new HashMap<K, Long>());

    public ExpiringCache(Cache2<K, V> delegate, long expiryMs) {
        this.delegate = delegate;
        // The argument is multiplied by 1000, so passing 30 gives 30000 ms.
        this.expiryMillis = expiryMs * 1000L;
    }

    @Override
    public boolean put(K key, V value) {
        boolean result = delegate.put(key, value);
        if (result) {
            timestamps.put(key, System.currentTimeMillis());
        }
        return result;
    }

    @Override
    public V get(K key) {
        Long storedAt = timestamps.get(key);
        if (storedAt != null) {
            long age = System.currentTimeMillis() - storedAt;
            // The check is strictly greater, so an entry exactly at the limit is still returned;
            // keys never put through this wrapper have no timestamp and never expire.
            if (age > expiryMillis) {
                delegate.remove(key);
                timestamps.remove(key);
            }
        }
        return delegate.get(key);
    }

    @Override
    public void remove(K key) {
        delegate.remove(key);
        timestamps.remove(key);
    }

    @Override
    public Collection<K> keys() {
        return delegate.keys();
    }

    @Override
    public void clear() {
        delegate.clear();
        timestamps.clear();
    }
}
