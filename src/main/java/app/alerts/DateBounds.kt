/*
 * Computes today's first and last millisecond once, when the object first loads.
 */
package app.alerts

import org.joda.time.DateTime

object DateBounds {
    val startOfDay: DateTime = DateTime().withTime(0, 0, 0, 0)

    val endOfDay: DateTime = DateTime().withTime(23, 59, 59, 999)
}
