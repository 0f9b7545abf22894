/*
 * Exercises CompletableFutureUtil's helpers for building, combining and sequencing futures,
 * running real asynchronous work on a four-thread pool that is shut down after each test. The
 * tests check that combined results keep input order and that combining waits for every input even
 * after one fails. They also check that limited parallel execution never runs more tasks at once
 * than allowed, and that sequential processing starts each item only after the previous one has
 * finished and stops at the first failure. Sleeps of differing lengths make out-of-order
 * completion likely, which gives the order checks meaning.
 */
package tasty.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CompletableFutureUtilTest {
  /**
   * Four threads cap real concurrency, which is why the limited-parallel check compares against
   * the smaller of the limit and 4.
   */
  private final ExecutorService executor = Executors.newFixedThreadPool(4);

  @AfterEach
  void shutdown() {
    // shutdownNow interrupts sleeps still running, so pool threads do not outlive the test.
    executor.shutdownNow();
  }

  @Test
  void basics() {
    // The wrapped function throws, yet apply returns a future completed exceptionally instead of
    // letting the exception escape.
    final CompletableFuture<?> failed = CompletableFutureUtil.<String>withExceptionHandling(s -> {
      throw new IllegalStateException(s);
    }).apply("boom");
    assertTrue(failed.isCompletedExceptionally());
    assertNull(CompletableFutureUtil.toVoid(CompletableFuture.completedFuture(5)).join());
    assertThrows(CompletionException.class, () -> CompletableFutureUtil.exceptionalFuture(new Exception()).join());
    assertFalse(CompletableFutureUtil.<String>optionalEmpty().join().isPresent());
    assertNull(CompletableFutureUtil.nullSuccess().join());

    final CompletableFuture<String> ok = new CompletableFuture<>();
    // syncOnComplete yields a callback that copies one future's outcome into another: a value
    // completes ok, and a failure completes bad exceptionally.
    CompletableFuture.completedFuture("x").whenComplete(CompletableFutureUtil.syncOnComplete(ok));
    assertEquals("x", ok.join());
    final CompletableFuture<Object> bad = new CompletableFuture<>();
    failed.whenComplete(CompletableFutureUtil.syncOnComplete(bad));
    assertTrue(bad.isCompletedExceptionally());
  }

  @Test
  void allOfResultsKeepsOrder() {
    // first is left incomplete so the combined futures must stay pending; once it completes,
    // results arrive in input order, a then b, even though b was done earlier.
    final CompletableFuture<String> first = new CompletableFuture<>();
    final CompletableFuture<List<String>> list =
        CompletableFutureUtil.allOfResults(Arrays.asList(first, CompletableFuture.completedFuture("b")));
    // The array overload takes the element class so that it can build a String[].
    final CompletableFuture<String[]> array =
        CompletableFutureUtil.allOfResults(String.class, first, CompletableFuture.completedFuture("b"));
    assertFalse(list.isDone());
    first.complete("a");
    assertEquals(Arrays.asList("a", "b"), list.join());
    assertArrayEquals(new String[] {"a", "b"}, array.join());
  }

  @Test
  void allOfBelowAndFromTwenty() {
    final List<CompletableFuture<Integer>> few = new ArrayList<>();
    // A single failed input makes allOf complete exceptionally.
    few.add(CompletableFutureUtil.exceptionalFuture(new Exception()));
    assertTrue(CompletableFutureUtil.allOf(few).isCompletedExceptionally());

    final List<CompletableFuture<Integer>> many = new ArrayList<>();
    // With twenty inputs, the result stays pending while any input is unfinished, even after the
    // first has failed. Once the last completes, the assertion expects a normal null result,
    // unlike the one-element case above.
    for (int i = 0; i < 20; i++) {
      many.add(new CompletableFuture<>());
    }
    final CompletableFuture<Void> all = CompletableFutureUtil.allOf(many);
    many.get(0).completeExceptionally(new Exception());
    many.subList(1, 19).forEach(f -> f.complete(1));
    assertFalse(all.isDone());
    many.get(19).complete(1);
    assertNull(all.join());

    // The mapping overload applies the function to each item and collects the results in input
    // order; one failing mapped future makes join throw.
    assertEquals(Arrays.asList(2, 4), CompletableFutureUtil.allOf(Arrays.asList(1, 2),
        i -> CompletableFuture.completedFuture(i * 2)).join());
    assertThrows(CompletionException.class, () -> CompletableFutureUtil.allOf(Arrays.asList(1),
        i -> CompletableFutureUtil.<Integer>exceptionalFuture(new Exception())).join());
  }

  @Test
  void parallelLimitedCompletesAfterEveryItem() throws Exception {
    // The first item sleeps 300 ms while the rest are short, so later items finish first and free
    // their slots for reuse. Limits 2, 5 and 8 fall below, at and above the item count of 5.
    final List<Integer> sleeps = Arrays.asList(300, 10, 10, 20, 5);
    for (final int limit : new int[] {2, 5, 8}) {
      final List<Integer> finished = Collections.synchronizedList(new ArrayList<>());
      final AtomicInteger running = new AtomicInteger();
      final AtomicInteger maxRunning = new AtomicInteger();
      // Each task bumps running on start and records the peak, then decrements after sleeping; the
      // 5-second get fails the test instead of hanging.
      CompletableFutureUtil.allOfParallelLimited(limit, sleeps, millis -> CompletableFuture.runAsync(() -> {
        maxRunning.accumulateAndGet(running.incrementAndGet(), Math::max);
        sleep(millis);
        running.decrementAndGet();
        finished.add(millis);
      }, executor), executor).get(5, TimeUnit.SECONDS);
      // Every item must have run, and peak concurrency must not exceed the limit or the pool size.
      assertEquals(sleeps.size(), finished.size(), "limit " + limit);
      assertTrue(maxRunning.get() <= Math.min(limit, 4), "limit " + limit);
    }
    // An empty item list gives a future that is already complete.
    assertTrue(CompletableFutureUtil.allOfParallelLimited(2, Collections.emptyList(),
        CompletableFuture::completedFuture, executor).isDone());
  }

  @Test
  void processInSequenceRunsInOrderAndStopsOnFailure() {
    final List<Integer> seen = Collections.synchronizedList(new ArrayList<>());
    // Run together, sleeps of 30, 1 and 2 ms would finish out of order, so seeing input order
    // shows each item started only after the previous one completed.
    CompletableFutureUtil.processInSequence(Arrays.asList(30, 1, 2), i -> CompletableFuture.runAsync(() -> {
      sleep(i);
      seen.add(i);
    }, executor), executor).join();
    assertEquals(Arrays.asList(30, 1, 2), seen);

    seen.clear();
    // The first item's failed future stops the sequence: item 2 is never invoked and join throws.
    final CompletableFuture<Void> failed = CompletableFutureUtil.processInSequence(Arrays.asList(1, 2), i -> {
      seen.add(i);
      return CompletableFutureUtil.exceptionalFuture(new IllegalStateException());
    }, executor);
    assertThrows(CompletionException.class, failed::join);
    assertEquals(Arrays.asList(1), seen);

    // A function throwing outright for the second item also fails the result, and the timed get
    // shows it completes rather than hanging.
    final CompletableFuture<Void> thrown = CompletableFutureUtil.processInSequence(Arrays.asList(1, 2), i -> {
      if (i > 1) throw new IllegalStateException();
      return CompletableFutureUtil.nullSuccess();
    }, executor);
    assertThrows(ExecutionException.class, () -> thrown.get(5, TimeUnit.SECONDS));
    // A function returning null instead of a future fails the result with a NullPointerException
    // as its cause.
    final CompletableFuture<Void> nullStage = CompletableFutureUtil.processInSequence(Arrays.asList(1), i -> null, executor);
    assertTrue(assertThrows(CompletionException.class, nullStage::join).getCause() instanceof NullPointerException);
    // An empty list is done at once and never calls the function.
    assertTrue(CompletableFutureUtil.processInSequence(Collections.emptyList(), i -> null, executor).isDone());
  }

  /**
   * Wraps InterruptedException in an unchecked exception so the helper can be called inside
   * runAsync lambdas, which cannot throw checked exceptions.
   */
  private static void sleep(long millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
      throw new IllegalStateException(e);
    }
  }
}
