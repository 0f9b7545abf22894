/*
 * Caches per-key values from a creator function: lookups run under a shared read lock, and a
 * missing value is created while holding the write lock. Keys are held weakly, so an entry can
 * vanish once its key is unreferenced and is then created again. Null results are rejected.
 */
package tasty.common.util;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Function;

public class LazyInitCache<K, V> {
    private final Map<K, V> map;
    private final Function<K, V> creator;

    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private final ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
    private final ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();

    public LazyInitCache(Function<K, V> creator) {
        this(16, creator);
    }

    public LazyInitCache(int size, Function<K, V> creator) {
        // WeakHashMap.get also purges cleared keys, so even reads under the shared read lock must be
        // synchronized.
        map = Collections.synchronizedMap(new WeakHashMap<>(size));
        this.creator = creator;
    }

    public V get(K key) {
        readLock.lock();
        try {
            V value = map.get(key);
            if (null != value) {
                return value;
            }
            // A thread holding the read lock cannot acquire the write lock, so the read lock is
            // released first.
            readLock.unlock();

            writeLock.lock();
            try {
                // Another thread may have stored the value between the unlock and the lock, so the
                // map is checked again.
                value = map.get(key);
                if (null != value) {
                    return value;
                }

                value = creator.apply(key);
                if (null == value) {
                    throw new IllegalStateException("LazyInitCache cannot store null values");
                }
                map.put(key, value);
                return value;
            } finally {
                // Retaking the read lock before dropping the write lock keeps the outer unlock
                // balanced, even when the creator throws.
                readLock.lock();
                writeLock.unlock();
            }
        } finally {
            readLock.unlock();
        }
    }
}
