package app.journey.config

import kotlinx.serialization.Serializable

/**
 * Every field except applicationPeriods is nullable with a null default, so a key missing from the
 * JSON decodes as null rather than false. applicationPeriods alone is on when omitted.
 * disruptionContributors, typed List<String>, can only be null or empty.
 */
@Serializable
data class JourneyConfigSpecificFeaturesJsonEntity(
    val applicationPeriods: Boolean = true,
    val bookmarkMode: JourneyConfigSpecificFeaturesBookmarkJsonEntity? = null,
    val calories: Boolean? = null,
    val carbon: Boolean? = null,
    val carParkingHighlight: Boolean? = null,
    val carTrafficJam: Boolean? = null,
    @Serializable(with = JourneyConfigDepartureTimeShiftsSerializer::class) val departureTimeShift: DepartureTimeShiftsJsonEntity? = null,
    val disruptionContributors: List<String>? = null,
    val externalNavigation: Boolean? = null,
    val maxFavoriteAddresses: Int? = null,
    val maxFavoritePois: Int? = null,
    val maxHistory: Int? = null,
    @Serializable(with = MinWalkingDurationDisplayJsonEntitySerializer::class) val minWalingDurationDisplay: MinWalkingDurationDisplayEntity? = null,
    val nextDepartures: JourneyConfigSpecificFeatureNextDeparturesJsonEntity? = null,
    val parkAvailability: JourneyConfigSpecificFeatureParkAvailabilityJsonEntity? = null,
    val price: Boolean? = null,
    val realtimeDelays: Boolean? = null,
    val ridesharingPrice: Boolean? = null,
    val searchOnly: Boolean? = null,
    val speed: JourneyConfigSpecificFeatureSpeedJsonEntity? = null,
    val stepByStepGuidance: JourneyConfigSpecificFeatureStepByStepGuidanceJsonEntity? = null,
    val stopPointSearchMode: Boolean? = null,
    val trafficMode: JourneyConfigSpecificFeatureTrafficJsonEntity? = null,
    val transportNetworks: Boolean? = null,
    @Serializable(with = JourneyConfigVehiclePositionsSerializer::class) val vehiclePositions: VehiclePositionsJsonEntity? = null
)
