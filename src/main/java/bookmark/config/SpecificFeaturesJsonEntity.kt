/*
 * Serializable bookmark feature options mapped to snake_case JSON keys. Each property is nullable
 * and defaults to null, so any key missing from input decodes to null. Next departures goes
 * through NextDeparturesJsonEntitySerializer, so a present next_departures object must contain
 * frequency.
 */
package bookmark.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SpecificFeaturesJsonEntity constructor(
    @SerialName("go_from_go_to") val goFromGoTo: Boolean? = null,
    @Serializable(with = NextDeparturesJsonEntitySerializer::class)
    @SerialName("next_departures") val nextDepartures: BookmarkConfigSpecificFeatureNextDeparturesJsonEntity? = null,
    @SerialName("park_availability") val parkAvailability: BookmarkConfigSpecificFeatureParkAvailabilityJsonEntity? = null,
    @SerialName("schedule_mode") val scheduleMode: Boolean? = null,
    val tabs: BookmarkConfigSpecificFeatureTabsJsonEntity? = null,
) {
    /**
     * Prints the serial-style class name, not the Kotlin one.
     */
    override fun toString(): String =
        "BookmarkConfigSpecificFeaturesJsonEntity(goFromGoTo=$goFromGoTo, nextDepartures=$nextDepartures" +
            ", parkAvailability=$parkAvailability, scheduleMode=$scheduleMode, tabs=$tabs)"
}
