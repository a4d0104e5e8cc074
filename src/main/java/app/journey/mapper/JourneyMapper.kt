package app.journey.mapper

import app.domain.FromToDomain
import bookmark.config.AppDependencies
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.internal.measurement.z3_2
import domain.AvailabilityResult
import domain.DeparturePassage
import domain.DepartureGroup
import domain.DisruptionDomain
import domain.PeriodDomain
import expert.LineReports
import expert.PlacesResponse
import expert.Pois
import expert.TerminusSchedules
import model.AutoCompletionModel

/** Maps the transit API's answers to the models the screens show. */
object JourneyMapper {

    /**
     * The addresses among the found places, as suggestions: the street, its house number, and
     * the postal code and city of the address's first administrative region.
     */
    @JvmStatic
    fun mapToPlaces(response: PlacesResponse): List<AutoCompletionModel> =
        response.places.mapNotNull { place ->
            place.address?.let { address ->
                val region = address.administrativeRegions.firstOrNull()
                AutoCompletionModel(
                    place.id,
                    place.name,
                    address.houseNumber,
                    address.name,
                    region?.zipCode ?: "",
                    region?.name ?: ""
                )
            }
        }

    /**
     * The next departures of a line at a station, one group per direction: its direction, its
     * first departure and every passage, real time when the API's data is fresh.
     */
    @JvmStatic
    fun toDepartures(response: TerminusSchedules): List<DepartureGroup> =
        response.terminusSchedules.map { schedule ->
            DepartureGroup(
                schedule.displayInformations?.direction ?: "",
                schedule.dateTimes.firstOrNull()?.dateTime ?: "",
                schedule.dateTimes.map { DeparturePassage(it.dateTime, it.dataFreshness == "realtime") }
            )
        }

    /** The disruptions that the line reports give for a line at a station, with their periods. */
    @JvmStatic
    fun toStopSchedules(response: LineReports, lineId: String, stopAreaId: String): List<DisruptionDomain> =
        response.disruptions.map { disruption ->
            DisruptionDomain(
                disruption.id,
                lineId,
                stopAreaId,
                disruption.applicationPeriods.mapTo(ArrayList()) { PeriodDomain(dateTime(it.begin), dateTime(it.end)) }
            )
        }

    /**
     * The availability of a point of interest: the stands of a bike station, or the places of a
     * car park; zero counts and an empty status when the API gives neither.
     */
    @JvmStatic
    fun toStopStatus(response: Pois): AvailabilityResult {
        val poi = response.pois.firstOrNull()
        val stands = poi?.stands
        val carPark = poi?.carPark
        return AvailabilityResult(
            stands?.totalStands ?: 0,
            stands?.availableBikes ?: 0,
            carPark?.totalPlaces ?: 0,
            carPark?.available ?: stands?.availablePlaces ?: 0,
            carPark?.occupied ?: 0,
            carPark?.state ?: stands?.status?.name ?: ""
        )
    }

    /**
     * Where a section starts or ends: the coordinates of the part its embedded type names (an
     * address, a point of interest, a stop point, else its stop area).
     */
    @JvmStatic
    fun toLatLng(place: FromToDomain): LatLng {
        val coord = when (place.embeddedType) {
            "address" -> place.address.coord
            "poi" -> place.poi.coord
            "stop_point" -> place.stopPoint.coord
            else -> place.stopArea.coord
        }
        return LatLng(coord.latitude, coord.longitude)
    }

    private fun dateTime(text: String) = z3_2.y(text, "yyyyMMdd'T'HHmmss", AppDependencies.getComponent().timezone)

    /**
     * Whether the alert periods among [items] cover all the time: one period on all seven days
     * from the start to the end of the day (the all-time switch of the alert schedule).
     */
    @JvmStatic
    fun isFullyEnabled(items: List<*>): Boolean = items.filterIsInstance<app.filter.model.PeriodAlertModel>().any {
        it.monday && it.tuesday && it.wednesday && it.thursday && it.friday && it.saturday && it.sunday &&
            it.startTime.minuteOfDay == app.alerts.DateBounds.startOfDay.minuteOfDay && it.endTime.minuteOfDay == app.alerts.DateBounds.endOfDay.minuteOfDay
    }

    /** The name of day [day] of the week (1 Monday to 7 Sunday) in the device's language, in full or short. */
    @JvmStatic
    fun formatDayOfWeek(day: Int?, full: Boolean): String = org.joda.time.LocalDate().withDayOfWeek(day ?: 1).dayOfWeek().let {
        if (full) it.getAsText(java.util.Locale.getDefault()) else it.getAsShortText(java.util.Locale.getDefault())
    }
}
