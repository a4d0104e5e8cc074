/*
 * Holds the optional feature switches and settings of the around-me configuration. Every property
 * is nullable and null by default, so any subset may appear in the input. vehiclePositions is read
 * and written through its own named serializer. toString prints all thirteen fields in declaration
 * order.
 */
package aroundme.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@Serializable
data class AroundMeConfigSpecificFeatures(
    val accountMode: Boolean? = null,
    val bookmarkMode: AroundMeConfigSpecificFeaturesBookmarkJsonEntity? = null,
    val defaultLocation: AroundMeConfigLatLonJsonEntity? = null,
    val defaultZoomLevel: DefaultZoomLevel? = null,
    val goFromGoTo: Boolean? = null,
    val journeyMode: Boolean? = null,
    val maxHistory: Int? = null,
    val nextDepartures: AroundMeConfigSpecificFeatureNextDeparturesJsonEntity? = null,
    val parkAvailability: AroundMeConfigSpecificFeatureParkAvailabilityJsonEntity? = null,
    val scheduleMode: Boolean? = null,
    val stopPointSearchMode: Boolean? = null,
    val trafficMode: Boolean? = null,
    @Serializable(with = SpecificFeatureVehiclePositionsJsonEntitySerializer::class)
    val vehiclePositions: AroundMeConfigSpecificFeatureVehiclePositionsJsonEntity? = null,
) {
    companion object {
        /** The serializers of the elements that need one, by element index, as the plugin keeps them. */
        @Suppress("UNCHECKED_CAST")
        val lazySerializers: Array<Lazy<KSerializer<Any>>> = Array(13) { index ->
            lazy {
                when (index) {
                    3 -> DefaultZoomLevel.serializer()
                    else -> throw IndexOutOfBoundsException("element $index has no serializer here")
                } as KSerializer<Any>
            }
        }
    }

    /**
     * A null field prints as the text null.
     */
    override fun toString(): String =
        "AroundMeConfigSpecificFeaturesJsonEntity(accountMode=" + accountMode + ", bookmarkMode=" + bookmarkMode +
            ", defaultLocation=" + defaultLocation + ", defaultZoomLevel=" + defaultZoomLevel +
            ", goFromGoTo=" + goFromGoTo + ", journeyMode=" + journeyMode + ", maxHistory=" + maxHistory +
            ", nextDepartures=" + nextDepartures + ", parkAvailability=" + parkAvailability +
            ", scheduleMode=" + scheduleMode + ", stopPointSearchMode=" + stopPointSearchMode +
            ", trafficMode=" + trafficMode + ", vehiclePositions=" + vehiclePositions + ")"
}
