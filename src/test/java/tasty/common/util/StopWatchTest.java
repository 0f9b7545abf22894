/*
 * Exercises the stop watch's entry lifecycle and its text report: each next or stop call closes
 * the running entry, and the report holds a header line, one line per entry and a total line, with
 * times split into seconds, millis, micros and nanos.
 */
package tasty.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class StopWatchTest {
  @Test
  void entriesAndReport() {
    final StopWatch watch = StopWatch.quickStart("a-very-long-description");
    final StopWatch.Entry first = watch.next("second");
    // Descriptions are cut to 15 characters, which matches the %-15s report column.
    assertEquals("a-very-long-des", first.getDescription());
    final StopWatch.Entry second = watch.stop();
    assertEquals("second", second.getDescription());
    // Stopping again still records an entry, with a null description, which is why there are three
    // entries.
    assertNull(watch.stop().getDescription());
    assertEquals(3, watch.getEntries().size());
    final String report = watch.toReport();
    // Without an explicit name, the header begins with the current thread's name, truncated like
    // the descriptions.
    assertTrue(report.startsWith(StringUtil.maxLength(Thread.currentThread().getName(), 15)));
    assertEquals(5, report.split("\\R").length);
  }

  @Test
  void breakdownAndTotal() {
    assertEquals(String.format("%-15s %6d %5d %5d %5d%n", "x", 1, 234, 567, 890),
        new StopWatch.Entry(1_234_567_890L, TimeUnit.NANOSECONDS, "x").toString());
    final StopWatch watch = new StopWatch("name", 2);
    watch.getEntries().addAll(Arrays.asList(new StopWatch.Entry(1_500_000_000L, TimeUnit.NANOSECONDS, "a"),
        new StopWatch.Entry(600_000_001L, TimeUnit.NANOSECONDS, "b")));
    final String[] lines = watch.toReport().split("\\R");
    assertEquals(String.format("%-15s %6s %5s %5s %5s", "name", "Second", "Milli", "Micro", "Nano"), lines[0]);
    // The total is 1,500,000,000 + 600,000,001 = 2,100,000,001 ns, shown as 2 s, 100 ms, 0 micros
    // and 1 ns.
    assertEquals(String.format("%-15s %6d %5d %5d %5d", "Total", 2, 100, 0, 1), lines[3]);
  }
}
