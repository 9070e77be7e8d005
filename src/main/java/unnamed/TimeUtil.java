package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formatting and parsing of times in milliseconds with SimpleDateFormat patterns, in the device's
 * time zone.
 */
public final class TimeUtil {
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private TimeUtil() {
    }

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatTime(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatTime(long millis) {
        return format(millis, DEFAULT_PATTERN);
    }

    /**
     * The day of millis, e.g. "2024-05-01".
     */
    public static String formatDate(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    /**
     * Like format, but with English month and day names whatever the device language.
     */
    public static String getDateEN(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(millis));
    }

    public static String formatCurrentTime(String pattern) {
        return format(System.currentTimeMillis(), pattern);
    }

    public static String getCurrentTime() {
        return formatCurrentTime(DEFAULT_PATTERN);
    }

    public static String getCurrentTimeStr() {
        return formatCurrentTime(DEFAULT_PATTERN);
    }

    /**
     * The clock time shown in the notification, e.g. "14:05".
     */
    public static String getCurrentTimeText() {
        return formatCurrentTime("HH:mm");
    }

    /**
     * The time of text read with pattern, or 0 when it is empty or does not match.
     */
    public static long parseToMillis(String text, String pattern) {
        if (text == null || text.isEmpty()) {
            return 0L;
        }
        try {
            Date date = new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
            return date == null ? 0L : date.getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    /**
     * Compares date with text read by pattern: above 0 when date is later, 0 when equal or when
     * text cannot be read, below 0 when earlier.
     */
    public static int compareDate(Date date, String text, String pattern) {
        long other = parseToMillis(text, pattern);
        if (other == 0L || date == null) {
            return 0;
        }
        return Long.compare(date.getTime(), other);
    }

    /**
     * millis cut down to the start of its second, the precision a certificate date keeps.
     */
    public static long adjustTime(long millis) {
        return millis - millis % 1000L;
    }
}
