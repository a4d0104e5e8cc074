/*
 * Carries the list of upcoming departure entries for one timetable page.
 */
package app.transit

data class TimetableNextDeparturesPageModel(val nextDepartures: List<TimetableTimeModel>)
