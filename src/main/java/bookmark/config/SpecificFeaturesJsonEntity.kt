package bookmark.config

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so an input object may omit any or all of these features.
 */
@Serializable
data class SpecificFeaturesJsonEntity constructor(
    val goFromGoTo: Boolean? = null,
    @Serializable(with = NextDeparturesJsonEntitySerializer::class)
    val nextDepartures: BookmarkConfigSpecificFeatureNextDeparturesJsonEntity? = null,
    val parkAvailability: BookmarkConfigSpecificFeatureParkAvailabilityJsonEntity? = null,
    val scheduleMode: Boolean? = null,
    val tabs: BookmarkConfigSpecificFeatureTabsJsonEntity? = null,
) {
    override fun toString(): String =
        "BookmarkConfigSpecificFeaturesJsonEntity(goFromGoTo=$goFromGoTo, nextDepartures=$nextDepartures" +
            ", parkAvailability=$parkAvailability, scheduleMode=$scheduleMode, tabs=$tabs)"
}
