package app.journey.config

/**
 * There is no serializer annotation and no defaults here, so the caller must supply every field.
 * The nullable entries are the features that may be absent.
 */
data class JourneyFeatures(
    val applicationPeriods: Boolean,
    val bookmarkMode: JourneyBookmark?,
    val departureTimeShift: JourneyDepartureTimeShift,
    val disruptionContributors: List<Any>,
    val maxFavoriteAddresses: Int,
    val maxFavoritePois: Int,
    val maxHistory: Int,
    val minWalkingDurationDisplay: JourneyMinWalkingDurationDisplay,
    val nextDepartures: JourneyNextDepartures?,
    val parkAvailability: ParkAvailability?,
    val searchOnly: Boolean,
    val showCalories: Boolean,
    val showCarbon: Boolean,
    val showCarParkingHighlight: Boolean,
    val showCarTrafficJam: Boolean,
    val showExternalNavigation: Boolean,
    val showPrice: Boolean,
    val showRealtimeDelays: Boolean,
    val showRidesharingPrice: Boolean,
    val showTransportNetworks: Boolean,
    val speed: JourneySpeed?,
    val stepByStepGuidance: JourneyStepByStepGuidance?,
    val stopPointSearch: Boolean,
    val trafficMode: JourneyTrafficMode?,
    val vehiclePositions: JourneyVehiclePositions?,
    /** The search ends cannot be edited on the journeys screen. */
    val lockedRequest: Boolean = false,
    /** A roadmap step's disruptions show the days they run (no shipped configuration sets it). */
    val showDisruptionDates: Boolean = false,
)
