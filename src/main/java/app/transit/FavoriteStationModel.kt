/*
 * Holds a favourite station with its line; nextDepartures is untyped and can be replaced later.
 */
package app.transit

import com.google.android.gms.maps.model.LatLng

data class FavoriteStationModel(
    val id: String,
    val name: String,
    val coords: LatLng,
    val line: LineModel,
    val disruptionLevel: Int,
    var nextDepartures: Any? = null
)
