/*
 * A list of timetable times that all belong to a single direction string.
 */
package app.domain3

import org.joda.time.DateTime

data class TimetableTimeDomain(
    val direction: String,
    val datetimes: ArrayList<DateTime>
)
