/*
 * Tags a live vehicle position on the map as a MapMarker without ClusterItem, so getIcon and
 * getPosition2 are its only marker overrides. It keeps the mode ids, position, line color and an
 * occupancy ColorScheme. Equals, hashCode and toString use those values plus the fixed
 * VEHICLE_POSITION content type.
 */
package app.model2

import theme.ColorScheme
import com.google.android.gms.maps.model.LatLng

class VehiclePositionMarkerTag (
    val commercialModeId: String,
    val physicalModeId: String,
    val coords: LatLng,
    val lineColor: Int,
    val occupancy: ColorScheme
) : MapMarker() {

    /**
     * Every instance gets the same constant, so its check in equals always passes once the type
     * check succeeds.
     */
    val bottomSheetContentType = BottomSheetContentType.VEHICLE_POSITION

    override fun getIcon(): BottomSheetContentType {
        return bottomSheetContentType
    }

    override fun getPosition2(): LatLng {
        return coords
    }

    override fun equals(other: Any?): Boolean {
        if(this === other) return true

        if (other !is VehiclePositionMarkerTag) return false

        if(this.commercialModeId != other.commercialModeId) return false

        if(this.physicalModeId != other.physicalModeId) return false

        if(this.coords != other.coords) return false

        if(this.lineColor != other.lineColor) return false

        if (this.occupancy != other.occupancy) return false

        if (this.bottomSheetContentType != other.bottomSheetContentType) return false

        return true
    }

    override fun hashCode(): Int {
        var h = commercialModeId.hashCode()

        h = 31 * h + physicalModeId.hashCode()
        h = 31 * h + coords.hashCode()
        // lineColor is already an Int and is added directly without a hashCode call. Two colors
        // that differ by 1 give hashes that differ by 1 at this step.
        h = 31 * h + lineColor
        h = 31 * h + occupancy.hashCode()
        h = 31 * h + bottomSheetContentType.hashCode()

        return h
    }

    override fun toString(): String {
        val b = StringBuilder("VehiclePositionMarkerTag")
        b.append("(commercialModeId=").append(commercialModeId)
        b.append(", physicalModeId=").append(physicalModeId)
        b.append(", coords=").append(coords)
        b.append(", lineColor=").append(lineColor)
        b.append(", occupancy=").append(occupancy)
        b.append(", bottomSheetContentType=").append(bottomSheetContentType)
        b.append(")")

        return b.toString()
    }
}
