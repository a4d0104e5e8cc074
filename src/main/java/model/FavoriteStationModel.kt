/*
 * Station favorite on one line; nextDepartures is untyped, starts null and can be replaced later.
 */
package model

import com.google.android.gms.maps.model.LatLng

data class FavoriteStationModel(
        val id: String,
        val name: String,
        val coords: LatLng,
        val line: LineModel,
        val hasDisruption: Boolean,
        var nextDepartures: Any? = null) : FavoriteItem(1)
