/*
 * Maps a few named zones to ZoneIds that are resolved lazily and cached per constant. LOCAL has no
 * id string and resolves to the JVM default zone. The other methods build ZonedDateTimes in the
 * constant's zone, or convert a local date into a Date at the start of that date's day in this
 * zone.
 */
package tasty.common.util;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public enum TimeZone {
    NEW_YORK("America/New_York"),
    /**
     * "Z" parses as the UTC offset.
     */
    UTC("Z"),
    LOCAL(null);

    private final String zoneIdString;
    @GwtIncompatible
    private ZoneId zoneId;

    TimeZone(String zoneIdString) {
        this.zoneIdString = zoneIdString;
    }

    public String getZoneIdString() {
        return zoneIdString;
    }

    @GwtIncompatible
    public ZoneId getZoneId() {
        // The zone is resolved once and then cached, so LOCAL keeps whatever the default zone was
        // at its first call.
        if (null == zoneId) {
            zoneId = null == zoneIdString ? ZoneId.systemDefault() : ZoneId.of(zoneIdString);
        }
        return zoneId;
    }

    @GwtIncompatible
    public ZonedDateTime ofEpochMilli(long epochMilli) {
        return ZonedDateTime.ofInstant(Instant.ofEpochMilli(epochMilli), getZoneId());
    }

    @GwtIncompatible
    public ZonedDateTime ofZonedDateTime(int year, int month, int day, int hour, int minutes,
                                         int seconds, int ms) {
        // 250 ms becomes 250,000,000 ns. ZonedDateTime.of rejects nanos outside 0..999,999,999, so
        // ms must be 0..999.
        int nanos = (int) TimeUnit.MILLISECONDS.toNanos(ms);
        return ZonedDateTime.of(year, month, day, hour, minutes, seconds, nanos, getZoneId());
    }

    @GwtIncompatible
    public Date convertToDateWithCurrent(LocalDate localDate) {
        // The current wall-clock time matters because it decides which day the instant falls on in
        // this zone.
        return convertToDate(localDate, LocalTime.now(), ZoneId.systemDefault());
    }

    @GwtIncompatible
    public Date convertToDate(LocalDate localDate, LocalTime localTime, ZoneId currentZone) {
        if (null == localDate || null == localTime) {
            return null;
        }
        ZonedDateTime current = ZonedDateTime.of(localDate, localTime, currentZone);
        // Suppose 23:00 at UTC-5 is passed in; that instant is 04:00 the next day in UTC. For UTC,
        // truncation then yields midnight of that following day.
        ZonedDateTime target = current.withZoneSameInstant(getZoneId());
        return new Date(target.truncatedTo(ChronoUnit.DAYS).toInstant().toEpochMilli());
    }
}
