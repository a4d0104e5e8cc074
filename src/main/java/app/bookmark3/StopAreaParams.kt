/*
 * Holds a stop area together with one of its lines and that line's mode and network details, as a
 * value type. Its equals, hashCode and toString each cover all twelve fields. Only coords,
 * lineColor and lineTextColor may be null.
 */
package app.bookmark3

import app.aroundme.RequestFactory
import app.util2.appendPair
import app.util2.combine
import com.google.android.gms.maps.model.LatLng

class StopAreaParams(
    val stopAreaId: String,
    val coords: LatLng?,
    val name: String,
    val lineId: String,
    val lineCode: String,
    val lineColor: String?,
    val lineTextColor: String?,
    val commercialModeId: String,
    val commercialModeName: String,
    val physicalModeId: String,
    val networkId: String,
    val networkName: String
) {
    /**
     * Each helper call receives a field value followed by the label of the next field. The text
     * therefore lists fields in declaration order, starting with Params(stopAreaId= and ending
     * with the networkName value and a closing parenthesis.
     */
    override fun toString(): String = StringBuilder("Params(stopAreaId=")
        .append(stopAreaId)
        .append(", coords=")
        .append(coords)
        .append(", name=")
        .also { appendPair(it, name, ", lineId=", lineId, ", lineCode=") }
        .also { appendPair(it, lineCode, ", lineColor=", lineColor, ", lineTextColor=") }
        .also { appendPair(it, lineTextColor, ", commercialModeId=", commercialModeId, ", commercialModeName=") }
        .also { appendPair(it, commercialModeName, ", physicalModeId=", physicalModeId, ", networkId=") }
        .let { RequestFactory.appendFourAndGet(it, networkId, ", networkName=", networkName, ")") }

    /**
     * Seeds with stopAreaId's hash times 31, folds the ten middle fields through combine with
     * factor 31, and adds networkName's hash last without another multiply. It uses the same
     * fields that equals compares, so equal instances hash alike.
     */
    override fun hashCode() = (stopAreaId.hashCode() * 31)
        .let { combine(it, 31, coords) }
        .let { combine(it, 31, name) }
        .let { combine(it, 31, lineId) }
        .let { combine(it, 31, lineCode) }
        .let { combine(it, 31, lineColor) }
        .let { combine(it, 31, lineTextColor) }
        .let { combine(it, 31, commercialModeId) }
        .let { combine(it, 31, commercialModeName) }
        .let { combine(it, 31, physicalModeId) }
        .let { combine(it, 31, networkId) }
        .plus(networkName.hashCode())

    /**
     * Checks fields in declaration order and returns false at the first mismatch; nullable coords
     * and colours count as equal when both are null.
     */
    operator override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is StopAreaParams) {
            return false
        }

        if (stopAreaId != other.stopAreaId) {
            return false
        } else if (coords != other.coords) {
            return false
        } else if (name != other.name) {
            return false
        } else if (lineId != other.lineId) {
            return false
        } else if (lineCode != other.lineCode) {
            return false
        } else if (lineColor != other.lineColor) {
            return false
        } else if (lineTextColor != other.lineTextColor) {
            return false
        } else if (commercialModeId != other.commercialModeId) {
            return false
        } else if (commercialModeName != other.commercialModeName) {
            return false
        } else if (physicalModeId != other.physicalModeId) {
            return false
        } else if (networkId != other.networkId) {
            return false
        } else if (networkName != other.networkName) {
            return false
        } else return true
    }
}
