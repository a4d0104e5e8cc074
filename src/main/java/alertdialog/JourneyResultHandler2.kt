/*
 * Turns a journey search result into up to three next-departure schedules for the owning view
 * model and publishes them to its status live data. Each of the first three journeys contributes
 * one schedule built from its first public or on-demand transport section, paired with the journey
 * mapped by toJourney. Schedules are sorted by passage time, and one or more are marked selected
 * depending on the owner's search time, which is always left null once a selection has been
 * published.
 */
package alertdialog

import landador.io.Failure
import app.callback.isSameHourMinute
import app.domain.JourneysResultDomain
import mapper.toJourney
import app.journey.model.PublicTransportRoadmapItemModel
import app.journey.model.RoadmapNextDepartureModel
import app.journey.model.SameJourneyScheduleModel
import org.joda.time.DateTime
import landador.io.Outcome
import section.isOfType
import expert.SectionType
import org.joda.time.format.DateTimeFormat

// Mode 0 handles the loaded journeys, any other mode unwraps the outcome first.
class JourneyResultHandler2 : Function1<Any?, Unit> {
  public constructor(owner: JourneyViewModel, request: PublicTransportRoadmapItemModel, mode: Int) : super() {
    this.mode = mode
    this.owner = owner
    this.request = request
  }
  override operator fun invoke(result: Any?) {
    when (mode) {
      0 -> {
        val loader = result as JourneysResultDomain
        val initialDepartureTime = owner.departureTime
        val nextDepartures = mutableListOf<SameJourneyScheduleModel>()
        // Journeys without a public or on-demand section yield no schedule, so the list can hold
        // fewer than three entries or be empty.
        for (journey in loader.journeys.take(3)) {
          val nextDepartureInformation = journey
          .sections
          .firstOrNull { isOfType(it, SectionType.PUBLIC_TRANSPORT) || isOfType(it, SectionType.ON_DEMAND_TRANSPORT) }
          ?.let {
            val nextDeparturePassage = it.departureTime
            // The request time must match this compact pattern, or parseDateTime throws and
            // nothing is published.
            val requestedTime = DateTimeFormat.forPattern("yyyyMMdd'T'HHmmss").parseDateTime(loader.requestDateTime)
            val direction = it.displayInformations.direction
            val isRealTime = it.isRealTime
            val nextDepartureBaseDepartureTime = it.baseDepartureTime
            // The base departure falls back to the live passage, and the last flag is true only
            // when both base departure times exist and share hour and minute.
            RoadmapNextDepartureModel(
                direction,
                nextDepartureBaseDepartureTime ?: nextDeparturePassage,
                nextDeparturePassage,
                requestedTime,
                initialDepartureTime,
                owner.initialLoad,
                isRealTime,
                nextDepartureBaseDepartureTime?.let { baseDepartureTime: DateTime ->
                    request.baseDepartureTime?.let { baseDepartureTime.isSameHourMinute(it) }
                } ?: false)
          }
          val nextDepartureSchedule = nextDepartureInformation?.let {
            val roadmap = toJourney(journey)
            SameJourneyScheduleModel(nextDeparture = it, updatedJourney = roadmap)
          }
          if (nextDepartureSchedule != null) {
            nextDepartures.add(nextDepartureSchedule)
          }
        }
        val sortedSchedules = nextDepartures.sortedBy { it.nextDeparture.passage }
        val searchDateTime = owner.searchDateTime
        // Example: passages 09:50 and 10:05 with a search time of 09:40; 09:40 is before 09:50, so
        // the search time is cleared and the earlier branch selects 09:50.
        if (searchDateTime == null || sortedSchedules.isEmpty() || searchDateTime.isBefore(sortedSchedules.first().nextDeparture.passage)) {
          owner.searchDateTime = null
        }
        if (owner.searchDateTime != null) {
          sortedSchedules.forEach {
            val passage = it.nextDeparture.passage
            // Several schedules can be selected when their passages share the search time's hour
            // and minute.
            it.nextDeparture.isSelected = passage.isSameHourMinute(searchDateTime!!)
          }
        } else {
          if (!sortedSchedules.isNullOrEmpty()) {
            // An existing selection is kept as is; otherwise the earliest passage becomes
            // selected.
            if (sortedSchedules.any { it.nextDeparture.isSelected }) {
            owner.searchDateTime = null
            owner.statusLiveData.value = sortedSchedules
            return
          }
          sortedSchedules.first().nextDeparture.isSelected = true
          owner.searchDateTime = null
          }
          else {
            owner.searchDateTime = null
          }
        }
        // Finally we dispatch the new state of the next departures.
        owner.statusLiveData.value = sortedSchedules
      }
      else -> {
        @Suppress("UNCHECKED_CAST")
        val outcome = result as Outcome<JourneysResultDomain>
        // A new mode-0 handler receives the unwrapped result, so both modes end in the same
        // publishing path.
        outcome.fold(owner::reportFailure, JourneyResultHandler2(owner, request, 0))
      }
    }
  }
  val mode: Int
  val owner: JourneyViewModel
  val request: PublicTransportRoadmapItemModel
}
