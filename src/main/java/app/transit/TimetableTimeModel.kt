/*
 * Pairs a direction label with its Joda-Time departure moment for one timetable entry.
 */
package app.transit

import org.joda.time.DateTime

data class TimetableTimeModel(val direction: String, val departure: DateTime)
