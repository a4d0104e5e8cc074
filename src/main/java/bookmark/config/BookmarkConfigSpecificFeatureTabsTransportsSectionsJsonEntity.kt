/*
 * Holds optional title resource names for the stations, bss stations and car parking sections.
 * Each defaults to null, so a key missing from the input decodes as null.
 */
package bookmark.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The explicit serial name keeps the serialized type name fixed, whatever the Kotlin package is.
 */
@Serializable
@SerialName("com.garlato.landador.sdk.ui.bookmark.core.BookmarkConfigSpecificFeatureTabsTransportsSectionsJsonEntity")
public data class BookmarkConfigSpecificFeatureTabsTransportsSectionsJsonEntity(
    @SerialName("stations_title_res")
    public val stationsTitleRes: String? = null,
    @SerialName("bss_stations_title_res")
    public val bssStationsTitleRes: String? = null,
    @SerialName("car_parking_title_res")
    public val carParkingTitleRes: String? = null,
)
