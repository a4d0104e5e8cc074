/*
 * Joda-Time DateTime extensions for pattern formatting, signed minute differences, day and
 * hour-minute comparisons, and switching zones by id.
 */
package app.callback

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Interval
import org.joda.time.format.DateTimeFormat

fun DateTime.formatDateTime(dateFormat: String): String =
    this.toString(
        DateTimeFormat.forPattern(dateFormat)
    )

/**
 * Drops seconds and milliseconds from both instants first, so 10:05:59 to 10:07:01 counts as 10:05
 * to 10:07 and gives 2. The result is negative when otherDateTime is earlier, and the branches
 * order the ends because an Interval needs its start not after its end.
 */
fun DateTime.minutesBetween(otherDateTime: DateTime): Int =
    this.withSecondOfMinute(0).withMillisOfSecond(0).let {
        val otherDateReset = otherDateTime.withSecondOfMinute(0).withMillisOfSecond(0)
        if (otherDateReset > it) {
            val minutes =
                Interval(it, otherDateReset).toDuration().standardMinutes
            minutes.toInt()
        } else if (otherDateReset < it) {
            val minutes =
                Interval(otherDateReset, it).toDuration().standardMinutes
            -minutes.toInt()
        } else {
            0
        }
    }

fun DateTime.isSameDay(otherDateTime: DateTime) =
        dayOfMonth() == otherDateTime.dayOfMonth() &&
                monthOfYear() == otherDateTime.monthOfYear() &&
                year() == otherDateTime.year()

fun DateTime.isSameHourMinute(otherDateTime: DateTime) =
    (hourOfDay() == otherDateTime.hourOfDay()) && (minuteOfDay() == otherDateTime.minuteOfDay())

fun DateTime.withTimeZone(zoneId: String?): DateTime {
    return this.withZone(DateTimeZone.forID(zoneId))
}
