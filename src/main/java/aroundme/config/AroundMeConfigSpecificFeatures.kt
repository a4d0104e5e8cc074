package aroundme.config

import kotlinx.serialization.Serializable

/**
 * Every field is nullable with a null default, so any subset of keys decodes and an absent key
 * stays null, distinct from false or zero.
 */
@Serializable
data class AroundMeConfigSpecificFeatures(
    val accountMode: Boolean? = null,
    val bookmarkMode: SpecificFeaturesBookmarkJsonEntity? = null,
    val defaultLocation: DefaultLocation? = null,
    val defaultZoomLevel: DefaultZoomLevel? = null,
    val goFromGoTo: Boolean? = null,
    val journeyMode: Boolean? = null,
    val maxHistory: Int? = null,
    val nextDepartures: NextDepartures? = null,
    val parkAvailability: AroundMeConfigSpecificFeatureParkAvailabilityJsonEntity? = null,
    val scheduleMode: Boolean? = null,
    val stopPointSearchMode: Boolean? = null,
    val trafficMode: Boolean? = null,
    val vehiclePositions: AroundMeConfigSpecificFeatureVehiclePositionsJsonEntity? = null,
) {
    /**
     * Lists fields by hand under the JsonEntity name; a new property appears here only if added.
     */
    override fun toString(): String =
        "AroundMeConfigSpecificFeaturesJsonEntity(accountMode=" + accountMode + ", bookmarkMode=" + bookmarkMode +
            ", defaultLocation=" + defaultLocation + ", defaultZoomLevel=" + defaultZoomLevel +
            ", goFromGoTo=" + goFromGoTo + ", journeyMode=" + journeyMode + ", maxHistory=" + maxHistory +
            ", nextDepartures=" + nextDepartures + ", parkAvailability=" + parkAvailability +
            ", scheduleMode=" + scheduleMode + ", stopPointSearchMode=" + stopPointSearchMode +
            ", trafficMode=" + trafficMode + ", vehiclePositions=" + vehiclePositions + ")"
}
