/*
 * Checks that LazyInitCache calls its factory once per key, returns the stored value on later
 * gets, and handles null results and factory failures. The factory counts its calls, throws for an
 * empty key and returns null for the key "null".
 */
package tasty.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class LazyInitCacheTest {
  private final AtomicInteger calls = new AtomicInteger();

  @Test
  void cacheCreatesOncePerKey() throws Exception {
    final LazyInitCache<String, Integer> cache = new LazyInitCache<>(key -> {
      calls.incrementAndGet();
      if (key.isEmpty()) {
        throw new IllegalArgumentException();
      }
      return "null".equals(key) ? null : key.length();
    });
    // The second get of "abc" is served from the cache, so two distinct keys cost exactly two
    // calls.
    assertEquals(3, cache.get("abc"));
    assertEquals(3, cache.get("abc"));
    assertEquals(2, cache.get("de"));
    assertEquals(2, calls.get());
    // A null factory result surfaces as IllegalStateException, while the factory's own exception
    // propagates unchanged.
    assertThrows(IllegalStateException.class, () -> cache.get("null"));
    assertThrows(IllegalArgumentException.class, () -> cache.get(""));
    // the failed calls released their locks, so another thread still gets through
    assertEquals(1, CompletableFuture.supplyAsync(() -> cache.get("x")).get(5, TimeUnit.SECONDS));
  }
}
