/*
 * Each method truncates, and the three remainder methods take the total modulo the next larger
 * unit. For example, 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second.
 */
package com.belsavik.justride.sdk.helpers;

import java.util.concurrent.TimeUnit;

/** Splits a duration in milliseconds into whole days, hours, minutes and seconds. */
public class TimeDurationUtils {

    public int getDaysFromMilliseconds(long milliseconds) {
        // Conversion truncates toward zero, so negative durations give zero or negative parts,
        // because % keeps the sign.
        return (int) TimeUnit.MILLISECONDS.toDays(milliseconds);
    }

    public int getHoursFromMillisecondsThatAreNotADay(long milliseconds) {
        return (int) (TimeUnit.MILLISECONDS.toHours(milliseconds) % 24);
    }

    public int getMinutesFromMillisecondsThatAreNotAnHour(long milliseconds) {
        return (int) (TimeUnit.MILLISECONDS.toMinutes(milliseconds) % 60);
    }

    public int getSecondsFromMillisecondsThatAreNotAMinute(long milliseconds) {
        return (int) (TimeUnit.MILLISECONDS.toSeconds(milliseconds) % 60);
    }
}
