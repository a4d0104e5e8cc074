/*
 * Helpers that pick the more recent of two nullable locations and convert a location to a maps
 * LatLng.
 */
package com.garlato.landador.sdk.engine.toolbox.extension

import android.location.Location
import com.google.android.gms.maps.model.LatLng

fun Location?.getNewer(otherLocation: Location?): Location? = when {
    this == null -> otherLocation
    otherLocation == null -> this
    this.time <= otherLocation.time -> otherLocation
    // When this is newer but at identical coordinates, the other location is still returned.
    otherLocation.latitude == this.latitude && otherLocation.longitude == this.longitude -> otherLocation
    else -> this
}

fun Location.toLatLng() = LatLng(this.latitude, this.longitude)
