/*
 * Decodes the optional feature switches of a schedule configuration from JSON. Every field
 * defaults to null, so an absent key stays distinct from an explicit false or zero, and an empty
 * object yields all nulls. SerialName maps the snake_case JSON keys onto the camelCase properties.
 * next_departures and vehicle_positions go through custom serializers instead of the generated
 * ones.
 */
package schedule.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level serial name replaces the Kotlin class name in the descriptor, which matters
 * wherever this type is written polymorphically.
 */
@Serializable
@SerialName(value = "com.garlato.landador.sdk.ui.schedule.core.ScheduleConfigSpecificFeaturesJsonEntity")
data class ScheduleConfigSpecificFeaturesJsonEntity(
    @SerialName(value = "bookmark_mode") val bookmarkMode: ScheduleConfigSpecificFeaturesBookmarkJsonEntity? = null,
    @SerialName(value = "go_from_go_to") val goFromGoTo: Boolean? = null,
    @SerialName(value = "line_name") val lineName: ScheduleConfigSpecificFeaturesLineNameJsonEntity? = null,
    @SerialName(value = "max_history") val maxHistory: Int? = null,
    @SerialName(value = "networks_filter") val networksFilter: Boolean? = null,
    @SerialName(value = "next_departures") val nextDepartures: @Serializable(with = NextDeparturesFeatureSerializer::class) ScheduleConfigSpecificFeatureNextDeparturesJsonEntity? = null,
    @SerialName(value = "station_map") val stationMap: Boolean? = null,
    @SerialName(value = "traffic_mode") val trafficMode: Boolean? = null,
    @SerialName(value = "transport_networks") val transportNetworks: Boolean? = null,
    @SerialName(value = "vehicle_positions") val vehiclePositions: @Serializable(with = VehiclePositionsFeatureSerializer::class) ScheduleConfigSpecificFeatureVehiclePositionsJsonEntity? = null,
)
