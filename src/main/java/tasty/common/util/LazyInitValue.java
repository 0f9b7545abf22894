/*
 * Supplies a value computed on first get and reused until reset. Reads run under a shared lock and
 * the computation under the write lock. A supplier returning null throws instead of being cached,
 * which lets null mark the uncomputed state.
 */
package tasty.common.util;

import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Supplier;

public class LazyInitValue<T> implements Supplier<T> {
    private T value;
    private final Supplier<T> supplier;

    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private final ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
    private final ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();

    public LazyInitValue(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public boolean isInitialized() {
        return null != value;
    }

    @Override
    public T get() {
        readLock.lock();
        try {
            if (null == value) {
                readLock.unlock();
                writeLock.lock();
                try {
                    // Rechecked because another thread may have filled the value after the read
                    // lock was dropped.
                    if (null == value) {
                        value = supplier.get();
                        if (null == value) {
                            throw new IllegalStateException("lazy value cannot be null");
                        }
                    }
                } finally {
                    // Downgrades to the read lock before releasing the write lock, so the outer
                    // finally always has a read lock to release, even when the supplier throws.
                    readLock.lock();
                    writeLock.unlock();
                }
            }
            // Read under the lock, so a reset on another thread cannot make get return null.
            return value;
        } finally {
            readLock.unlock();
        }
    }

    /**
     * After this, the next get runs the supplier again.
     */
    public void reset() {
        writeLock.lock();
        try {
            value = null;
        } finally {
            writeLock.unlock();
        }
    }
}
