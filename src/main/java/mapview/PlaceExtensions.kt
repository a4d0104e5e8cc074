package mapview

import app.domain.FromToDomain
import com.google.android.gms.maps.model.LatLng

/** The position of a place: that of the object its embedded type names (address, poi, stop). */
fun FromToDomain.toLatLng(): LatLng {
    val coord = when (embeddedType) {
        "address" -> address.coord
        "poi" -> poi.coord
        "stop_point" -> stopPoint.coord
        "administrative_region" -> administrativeRegion.coord
        else -> stopArea.coord
    }
    return LatLng(coord.latitude, coord.longitude)
}
