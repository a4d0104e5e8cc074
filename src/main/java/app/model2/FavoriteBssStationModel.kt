/*
 * Models a favorite station with an id, a name, a provider id and a poi type id, plus an
 * availability that starts null and can be assigned later. equals, hashCode and toString all
 * include the mutable availability, so an instance's equality and hash change once availability is
 * set.
 */
package app.model2

import app.util2.appendPair
import app.util2.combine

class FavoriteBssStationModel(
    val id: String,
    val name: String,
    val providerId: String,
    val poiTypeId: String
) {
    /**
     * Because this field takes part in hashCode, an instance held as a key in a hashed set or map
     * must not have it reassigned.
     */
    var availability: BssAvailability? = null

    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is FavoriteBssStationModel) {
                val favoriteBssStationModel = other
                if (this.id == favoriteBssStationModel.id && this.name == favoriteBssStationModel.name && this.providerId == favoriteBssStationModel.providerId && this.poiTypeId == favoriteBssStationModel.poiTypeId && this.availability == favoriteBssStationModel.availability) {
                    return true
                }
            }
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // The four strings are folded in declaration order; a null availability adds 0, otherwise
        // its own hash is added.
        return combine(combine(combine(this.id.hashCode() * 31, 31, this.name), 31, this.providerId), 31, this.poiTypeId) + (this.availability?.hashCode() ?: 0)
    }

    override fun toString(): String {
        val availability = this.availability
        val stringBuilder = StringBuilder("FavoriteBssStationModel(id=")
        stringBuilder.append(this.id)
        stringBuilder.append(", name=")
        stringBuilder.append(this.name)
        stringBuilder.append(", providerId=")
        appendPair(stringBuilder, this.providerId, ", poiTypeId=", this.poiTypeId, ", availability=")
        stringBuilder.append(availability)
        stringBuilder.append(')')
        return stringBuilder.toString()
    }
}
