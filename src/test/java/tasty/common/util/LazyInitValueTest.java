/*
 * Checks that LazyInitValue runs its supplier on the first get only, runs it again after reset,
 * rejects a null result, and keeps get non-null while another thread resets repeatedly.
 */
package tasty.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class LazyInitValueTest {
  private final AtomicInteger calls = new AtomicInteger();

  @Test
  void valueGetIsInitializedReset() throws Exception {
    // The supplier is a counter, so each returned number tells how many times it has run.
    final LazyInitValue<Integer> value = new LazyInitValue<>(calls::incrementAndGet);
    assertFalse(value.isInitialized());
    assertEquals(1, value.get());
    assertEquals(1, value.get());
    assertTrue(value.isInitialized());
    value.reset();
    assertFalse(value.isInitialized());
    assertEquals(2, value.get());
    // Two million resets on another thread race with the gets below; every get must still return a
    // value, never null.
    final CompletableFuture<Void> resets = CompletableFuture.runAsync(() -> {
      for (int i = 0; i < 2_000_000; i++) value.reset();
    });
    while (!resets.isDone()) assertNotNull(value.get());

    // A null supplier result throws IllegalStateException, and a reset afterwards from another
    // thread must still finish within 5 seconds.
    final LazyInitValue<Object> nulls = new LazyInitValue<>(() -> null);
    assertThrows(IllegalStateException.class, nulls::get);
    CompletableFuture.runAsync(nulls::reset).get(5, TimeUnit.SECONDS);
  }
}
