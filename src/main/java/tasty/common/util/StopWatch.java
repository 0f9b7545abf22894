/*
 * Times labelled sections with System.nanoTime. start records a time and a label, stop turns the
 * elapsed time into an Entry and keeps it, and next does both in turn. toReport prints a
 * fixed-width table with one row per entry plus a total.
 */
package tasty.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StopWatch {

  /**
   * Labels and the watch name are cut to this length, which matches the %-15s column.
   */
  public static final int MAX_DESC_SIZE = 15;

  private final String name;
  private final List<Entry> entries;
  private long startTime;
  private String description;

  public static class Entry {

    private final long duration;
    private final TimeUnit timeUnit;
    private final String description;

    public Entry(long duration, TimeUnit timeUnit, String description) {
      this.duration = duration;
      this.timeUnit = timeUnit;
      this.description = description;
    }

    public void append(PrintWriter writer) {

      // The duration is split into whole seconds and the remainders in each smaller unit:
      // 1,234,567,890 ns gives 1 s, 234 ms, 567 µs and 890 ns.
      final long seconds = timeUnit.toSeconds(duration);
      final long millis = timeUnit.toMillis(duration) - TimeUnit.SECONDS.toMillis(seconds);
      final long micros = timeUnit.toMicros(duration)
          - TimeUnit.SECONDS.toMicros(seconds)
          - TimeUnit.MILLISECONDS.toMicros(millis);
      final long nanos = timeUnit.toNanos(duration)
          - TimeUnit.SECONDS.toNanos(seconds)
          - TimeUnit.MILLISECONDS.toNanos(millis)
          - TimeUnit.MICROSECONDS.toNanos(micros);

      // These column widths match the header printed in toReport.
      writer.format("%-15s %6d %5d %5d %5d%n", description, seconds, millis, micros, nanos);
    }

    @Override
    public String toString() {
      final StringWriter writer = new StringWriter();
      append(new PrintWriter(writer));
      return writer.toString();
    }

    public long getDuration() {
      return duration;
    }
    public TimeUnit getTimeUnit() {
      return timeUnit;
    }
    public String getDescription() {
      return description;
    }
  }

  public static StopWatch quickStart(String name) {
    // The watch is named after the current thread and sized for a single entry.
    final StopWatch stopWatch = new StopWatch(Thread.currentThread().getName(), 1);
    stopWatch.start(name);
    return stopWatch;
  }

  public StopWatch(String name, int entryCount) {
    this.name = StringUtil.maxLength(name, MAX_DESC_SIZE);
    this.entries = new ArrayList<>(entryCount);
  }

  public void start(String description) {
    startTime = System.nanoTime();
    this.description = StringUtil.maxLength(description, MAX_DESC_SIZE);
  }

  public Entry stop() {
    final long duration = System.nanoTime() - startTime;
    final Entry entry = new Entry(duration, TimeUnit.NANOSECONDS, description);
    entries.add(entry);
    // The label is cleared, so a stop with no new start records a null description.
    description = null;
    return entry;
  }

  /**
   * stop and start each read nanoTime, so the brief gap between them falls in neither entry.
   */
  public Entry next(String description) {
    final Entry entry = stop();
    start(description);
    return entry;
  }

  public String toReport() {
    // Each row is 40 characters plus a newline, and there is one row per entry plus a header and a
    // total.
    final StringWriter stringWriter = new StringWriter(41 * (entries.size() + 2));
    toReport(stringWriter);
    return stringWriter.toString();
  }

  public void toReport(Writer writer) {

    final PrintWriter printWriter = new PrintWriter(writer);
    printWriter.format("%-15s %6s %5s %5s %5s%n", name, "Second", "Milli", "Micro", "Nano");

    long total = 0;
    for (Entry entry : entries) {
      entry.append(printWriter);
      // Entries from stop are all in nanoseconds, so summing the raw durations is valid. The total
      // covers only the measured sections and leaves out the time between them.
      total += entry.duration;
    }

    Entry totalEntry = new Entry(total, TimeUnit.NANOSECONDS, "Total");
    totalEntry.append(printWriter);
  }

  public List<Entry> getEntries() {
    return entries;
  }
}
