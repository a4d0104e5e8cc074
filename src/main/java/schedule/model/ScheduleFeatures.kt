package schedule.model

/**
 * Feature switches; the nullable members are optional sections, tested by presence as in
 * hasNextDepartures.
 */
data class ScheduleFeatures(
    val bookmarkMode: ScheduleBookmark?,
    val goFromGoTo: Boolean,
    val lineName: ScheduleLineName?,
    val maxHistory: Int,
    val networksFilter: Boolean,
    val nextDepartures: ScheduleNextDepartures?,
    val showStationMap: Boolean,
    val showTransportNetworks: Boolean,
    val trafficMode: Boolean,
    val vehiclePositions: ScheduleVehiclePositions?
)
