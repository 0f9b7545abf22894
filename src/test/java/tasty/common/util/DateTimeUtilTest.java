/*
 * Checks DateTimeUtil's construction, formatting and parsing of zoned date-times, its
 * epoch-millisecond and java.util.Date conversions, and its validity test, against one fixed UTC
 * instant carrying 250 milliseconds.
 */
package tasty.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.util.Date;

import org.junit.jupiter.api.Test;

class DateTimeUtilTest {
  /**
   * The last argument is milliseconds, as the ".250" in the formatted output shows.
   */
  private final ZonedDateTime utc = DateTimeUtil.ofUtc(2024, 1, 2, 3, 4, 5, 250);

  @Test
  void createParseAndFormat() {
    assertEquals("2024-01-02T03:04:05.250Z", DateTimeUtil.format(utc));
    // New York in January is at UTC-5, so the same wall-clock fields are a different instant
    // there.
    assertEquals("2024-01-02T03:04:05.250-05:00", DateTimeUtil.format(DateTimeUtil.ofNewYork(2024, 1, 2, 3, 4, 5, 250)));
    assertEquals(utc, DateTimeUtil.parse("2024-01-02T03:04:05.250Z"));
    // Parsing keeps millisecond precision: .250999999 becomes .250, and a missing fraction gives
    // zero nanoseconds.
    assertEquals(utc, DateTimeUtil.parse("2024-01-02T03:04:05.250999999Z"));
    assertEquals(utc.withNano(0), DateTimeUtil.parse("2024-01-02T03:04:05Z"));
    assertEquals("2024-01-02", DateTimeUtil.format(LocalDate.of(2024, 1, 2)));
  }

  @Test
  void epochValidityAndDates() {
    assertEquals(utc, DateTimeUtil.fromEpochMilli(DateTimeUtil.toEpochMilli(utc)));
    // fromEpochMilli places its result in the UTC zone.
    assertEquals(DateTimeUtil.UTC, DateTimeUtil.fromEpochMilli(0).getZone());
    // The assertions show isValid accepting February 31 followed by trailing text while rejecting
    // year 1899 and month 13.
    assertTrue(DateTimeUtil.isValid("2024-02-31T10:00:00 anything"));
    assertFalse(DateTimeUtil.isValid("1899-01-01T00:00:00Z"));
    assertFalse(DateTimeUtil.isValid("2024-13-01T00:00:00Z"));
    final Date date = DateTimeUtil.convertToDate(utc);
    assertEquals(utc.toInstant(), date.toInstant());
    assertEquals(utc.withZoneSameInstant(DateTimeUtil.NEW_YORK), DateTimeUtil.convertToZonedDateTime(date, DateTimeUtil.NEW_YORK));
    // Midnight UTC one day after the epoch is 24 × 60 × 60 × 1000 = 86,400,000 ms.
    assertEquals(86_400_000L, DateTimeUtil.convertToDate(LocalDate.of(1970, 1, 2), DateTimeUtil.UTC).getTime());
  }
}
