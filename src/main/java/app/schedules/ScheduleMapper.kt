package app.schedules

import app.domain.TerminusDomain
import app.journey.model.DeparturesModel

/** The next departures of a terminus schedule as the journey results show them. */
object ScheduleMapper {
    fun toScheduleDays(schedule: TerminusDomain): DeparturesModel =
        DeparturesModel(schedule.currentTime, schedule.passages.map { it.departureDateTime }, schedule.passages.any { it.isRealTime })
}
