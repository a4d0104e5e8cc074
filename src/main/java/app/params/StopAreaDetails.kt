/*
 * Describes a stop area together with one line that serves it: the stop's id, LatLng position and
 * name, then the line's id, code, colours, commercial and physical modes, and network. The two
 * colours and the network id and name may be null. equals checks every field in declaration order
 * and returns at the first mismatch, and hashCode folds the same twelve fields in that order, so
 * the two stay consistent.
 */
package app.params

import com.google.android.gms.maps.model.LatLng

class StopAreaDetails(
    val stopAreaId: String,
    val coords: LatLng,
    val name: String,
    val lineId: String,
    val lineCode: String,
    val lineColor: String?,
    val lineTextColor: String?,
    val commercialModeId: String,
    val commercialModeName: String,
    val physicalModeId: String,
    val networkId: String?,
    val networkName: String?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StopAreaDetails) return false

        if (stopAreaId != other.stopAreaId) return false
        if (coords != other.coords) return false
        if (name != other.name) return false
        if (lineId != other.lineId) return false
        if (lineCode != other.lineCode) return false
        if (lineColor != other.lineColor) return false
        if (lineTextColor != other.lineTextColor) return false
        if (commercialModeId != other.commercialModeId) return false
        if (commercialModeName != other.commercialModeName) return false
        if (physicalModeId != other.physicalModeId) return false
        if (networkId != other.networkId) return false
        if (networkName != other.networkName) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next field's hash, with 0 for a null colour or
        // network field. Two details that differ only in networkName differ only in the last term
        // added, because that term is not multiplied further.
        var result = stopAreaId.hashCode()
        result = 31 * result + coords.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + lineId.hashCode()
        result = 31 * result + lineCode.hashCode()
        result = 31 * result + (lineColor?.hashCode() ?: 0)
        result = 31 * result + (lineTextColor?.hashCode() ?: 0)
        result = 31 * result + commercialModeId.hashCode()
        result = 31 * result + commercialModeName.hashCode()
        result = 31 * result + physicalModeId.hashCode()
        result = 31 * result + (networkId?.hashCode() ?: 0)
        result = 31 * result + (networkName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The text form names every field, and unset nullable fields print as null.
        return "Params(stopAreaId=$stopAreaId, coords=$coords, name=$name, lineId=$lineId, " +
                "lineCode=$lineCode, lineColor=$lineColor, lineTextColor=$lineTextColor, " +
                "commercialModeId=$commercialModeId, commercialModeName=$commercialModeName, " +
                "physicalModeId=$physicalModeId, networkId=$networkId, networkName=$networkName)"
    }


}
