package dates

import org.joda.time.DateTime

/** The all-day alert period, from 00:00 to 23:59. */
object DefaultPeriod {
    val start: DateTime
        get() = DateTime.now().withTimeAtStartOfDay()
    val end: DateTime
        get() = start.withTime(23, 59, 0, 0)
}
