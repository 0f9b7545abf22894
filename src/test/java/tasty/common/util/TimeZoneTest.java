/*
 * Checks each zone constant's zone id, builds zoned date-times from epoch millis and from separate
 * fields, and converts a local date and time into a Date.
 */
package tasty.common.util;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Date;

import org.junit.jupiter.api.Test;

class TimeZoneTest {
  @Test
  void zones() {
    assertEquals(ZoneId.of("America/New_York"), TimeZone.NEW_YORK.getZoneId());
    assertEquals(ZoneOffset.UTC, TimeZone.UTC.getZoneId());
    assertEquals(ZoneId.systemDefault(), TimeZone.LOCAL.getZoneId());
    // LOCAL has no id string but still resolves to the system default zone.
    assertNull(TimeZone.LOCAL.getZoneIdString());
    assertEquals(ZonedDateTime.of(1970, 1, 1, 0, 0, 0, 0, ZoneOffset.UTC), TimeZone.UTC.ofEpochMilli(0));
    assertEquals(ZonedDateTime.of(2024, 1, 2, 3, 4, 5, 999_000_000, TimeZone.NEW_YORK.getZoneId()),
        TimeZone.NEW_YORK.ofZonedDateTime(2024, 1, 2, 3, 4, 5, 999));
  }

  @Test
  void convertToDate() {
    final LocalDate day = LocalDate.of(2024, 1, 2);
    assertEquals(Date.from(ZonedDateTime.of(2024, 1, 3, 0, 0, 0, 0, ZoneOffset.UTC).toInstant()),
        TimeZone.UTC.convertToDate(day, LocalTime.of(23, 0), TimeZone.NEW_YORK.getZoneId()));
    // A null date gives null rather than throwing.
    assertNull(TimeZone.UTC.convertToDate(null, LocalTime.NOON, ZoneOffset.UTC));
    // For a bare date, LOCAL gives the start of that day in the system default zone.
    assertEquals(Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant()),
        TimeZone.LOCAL.convertToDateWithCurrent(day));
  }
}
