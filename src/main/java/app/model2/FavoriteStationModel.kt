/*
 * Represents a saved station with its id, name, coordinates, TransportModel and an int disruption
 * level, plus a nextDepartures value that is untyped and null until set. equals and hashCode both
 * include nextDepartures, so filling it in later changes how the object behaves as a hash key.
 */
package app.model2

import app.util2.combineLatLngHash
import com.google.android.gms.maps.model.LatLng
import app.util2.combine

class FavoriteStationModel(
    val id: String,
    val name: String,
    val coords: LatLng,
    val transport: TransportModel,
    val disruptionLevel: Int
) {
    /**
     * Typed Any?, so equality here depends on whatever equals the stored object provides.
     */
    var nextDepartures: Any? = null

    override fun equals(other: Any?): Boolean {
        return if (this !== other) {
            other is FavoriteStationModel && this.id == other.id && this.name == other.name && this.coords == other.coords && this.transport == other.transport && this.disruptionLevel == other.disruptionLevel && this.nextDepartures == other.nextDepartures
        } else true
    }

    override fun hashCode(): Int {
        val level = this.disruptionLevel
        val departures = this.nextDepartures
        // Coordinates, id and name are folded first, then transport, the disruption level as a raw
        // int, and nextDepartures, which adds 0 when null.
        return ((((combineLatLngHash(
            this.coords,
            combine(this.id.hashCode() * 31, 31, this.name),
            31
        ) + this.transport.hashCode()) * 31) + level) * 31) + (departures?.hashCode() ?: 0)
    }

    override fun toString(): String {
        val nextDepartures = this.nextDepartures
        val builder = StringBuilder("FavoriteStationModel(id=")
        builder.append(this.id)
        builder.append(", name=")
        builder.append(this.name)
        builder.append(", coords=")
        builder.append(this.coords)
        builder.append(", transport=")
        builder.append(this.transport)
        builder.append(", disruptionLevel=")
        builder.append(this.disruptionLevel)
        builder.append(", nextDepartures=")
        builder.append(nextDepartures)
        builder.append(')')
        return builder.toString()
    }
}
