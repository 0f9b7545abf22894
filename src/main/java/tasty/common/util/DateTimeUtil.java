/*
 * Builds, parses, formats and converts ZonedDateTime values around one pattern with optional
 * milliseconds and an offset such as Z or +05:00. Parsing first trims finer fractions to
 * milliseconds, because the pattern allows at most three fraction digits. isValid is a regex check
 * of the leading date and time fields only. The conversions bridge epoch milliseconds,
 * java.util.Date and LocalDate.
 */
package tasty.common.util;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum DateTimeUtil {
    $;
    public static final ZoneId NEW_YORK = ZoneId.of("America/New_York");
    public static final ZoneId UTC = ZoneOffset.UTC;
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss[.SSS]XXX";
    public static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern(DATE_TIME_PATTERN);
    /**
     * Accepts years 1900 to 2999, months 01 to 12, days 01 to 31 and hours 00 to 23; anything
     * after the seconds goes unchecked.
     */
    public static final String DATE_TIME_REGEX_STRING = "^((19|2[0-9])[0-9]{2})-(0[1-9]|1[012])-(0[1-9]|[12][0-9]|3[01])T([01][0-9]|2[0-3]):[0-5][0-9]:[0-5][0-9].*";
    public static final Pattern DATE_TIME_REGEX_PATTERN = Pattern.compile(DATE_TIME_REGEX_STRING);
    /**
     * Matches UTC timestamps with 6 to 9 fraction digits. Group 1 holds the digits after the first
     * three.
     */
    public static final Pattern OEL_TIMESTAMP = Pattern.compile("^\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}\\.\\d{3}(\\d{3,6})Z$");

    public static ZonedDateTime of(int year, final int month, final int day, final int hour, final int minutes, final int seconds, final int ms, ZoneId zoneId) {
        // ms becomes nanoseconds, so 250 gives 250000000. ZonedDateTime.of rejects the result
        // unless ms lies between 0 and 999.
        int nanos = (int) TimeUnit.MILLISECONDS.toNanos(ms);
        return ZonedDateTime.of(year, month, day, hour, minutes, seconds, nanos, zoneId);
    }

    public static ZonedDateTime ofNewYork(int year, final int month, final int day, final int hour, final int minutes, final int seconds, final int ms) {
        return of(year, month, day, hour, minutes, seconds, ms, NEW_YORK);
    }

    public static ZonedDateTime ofUtc(int year, final int month, final int day, final int hour, final int minutes, final int seconds, final int ms) {
        return of(year, month, day, hour, minutes, seconds, ms, UTC);
    }

    public static ZonedDateTime parse(String value) {
        Objects.requireNonNull(value);
        Matcher matcher = OEL_TIMESTAMP.matcher(value);
        if (matcher.find()) {
            // drop the digits beyond milliseconds, which the formatter does not accept
            String nanos = matcher.group(1);
            // For a fraction .123456Z, group 1 is 456, so the last four characters are cut and Z
            // is added back, leaving .123Z.
            String truncated = value.substring(0, value.length() - 1 - nanos.length()) + "Z";
            return ZonedDateTime.parse(truncated, DATE_TIME_FORMATTER);
        }
        // Other input, including three-digit or absent fractions, goes straight to the formatter,
        // which throws DateTimeParseException when the text does not fit.
        return ZonedDateTime.parse(value, DATE_TIME_FORMATTER);
    }

    public static String format(ZonedDateTime dateTime) {
        Objects.requireNonNull(dateTime);
        // A ZonedDateTime always has the fraction field, so the optional .SSS section is printed,
        // and a zero offset prints as Z.
        return DATE_TIME_FORMATTER.format(dateTime);
    }

    public static String format(LocalDate localDate) {
        Objects.requireNonNull(localDate);
        return DateTimeFormatter.ISO_LOCAL_DATE.format(localDate);
    }

    public static ZonedDateTime fromEpochMilli(long epochMilli) {
        return ZonedDateTime.ofInstant(Instant.ofEpochMilli(epochMilli), UTC);
    }

    public static long toEpochMilli(ZonedDateTime dateTime) {
        return dateTime.toInstant().toEpochMilli();
    }

    public static boolean isValid(String value) {
        return DATE_TIME_REGEX_PATTERN.matcher(value).matches();
    }

    public static ZonedDateTime convertToZonedDateTime(Date date, ZoneId zoneId) {

        return date.toInstant().atZone(zoneId);
    }

    public static Date convertToDate(ZonedDateTime zoned) {
        return Date.from(zoned.toInstant());
    }

    public static Date convertToDate(LocalDate localDate, ZoneId zoneId) {
        return Date.from(localDate.atStartOfDay(zoneId).toInstant());
    }
}
