/*
 * Pairs an hour's DateTime with the timetable times listed under it.
 */
package app.transit

import org.joda.time.DateTime

data class TimetableHourModel(val value: DateTime, val times: List<TimetableTimeModel>)
