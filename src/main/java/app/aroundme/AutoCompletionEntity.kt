/*
 * Holds one auto completion result: its id, coverage, coordinates and type, plus optional address,
 * poi and station fields.
 */
package app.aroundme

import app.poi.toAppTimeZone
import org.joda.time.DateTime

/**
 * Unused detail fields default to empty strings, and the house number to -1; lastUpdate defaults
 * to the current time in the app time zone, in milliseconds.
 */
data class AutoCompletionEntity(
    val id: String,
    val coverage: String,
    val lat: Double,
    val lon: Double,
    val type: String,
    val addressName: String = "",
    val addressCity: String = "",
    val addressHouseNumber: Int = -1,
    val addressLabel: String = "",
    val addressPostalCode: String = "",
    val poiName: String = "",
    val poiProviderId: String = "",
    val poiType: String = "",
    val poiTypeId: String = "",
    val stationStopAreaId: String = "",
    val stationLabel: String = "",
    val stationName: String = "",
    val lastUpdate: Long = DateTime.now().toAppTimeZone().millis
)
