/*
 * Turns millisecond spans into whole-day counts and finds the start of the current day in the
 * device's time zone.
 */
package am.smarter.smarter3.util;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Day arithmetic for expiry labels.
 */
public class TimeHelper {

    private static final long DAY_IN_MILLIS = TimeUnit.DAYS.toMillis(1);

    /**
     * Whole days in a span of milliseconds, rounded down, so a span ending yesterday afternoon
     * gives -1 rather than 0.
     */
    public static int getDays(long millis) {
        // Example: -1.5 days is -129600000 ms; division gives -1, the remainder is non-zero and
        // millis is negative, so the result is -2. For +1.5 days the result is 1.
        long days = millis / DAY_IN_MILLIS;
        // Division truncates toward zero; step down once for a negative span with a remainder.
        if (millis % DAY_IN_MILLIS != 0 && millis < 0) {
            days--;
        }
        return (int) days;
    }

    /**
     * Millis of today's local midnight.
     */
    public static long today() {
        // Calendar.getInstance uses the default time zone, so the midnight is the device's local
        // one.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
