/*
 * Records one vehicle on a line with its position and occupancy ColorScheme, as a value whose
 * equals, hashCode and toString cover all three fields.
 */
package app.model2

import app.occupancy.ColorScheme
import com.google.android.gms.maps.model.LatLng

class VehiclePositionModel (
    val line: LineModel,
    val coords: LatLng,
    val occupancy: ColorScheme,
) {

    override fun equals(other: Any?): Boolean {
        if(this === other) return true

        if (other !is VehiclePositionModel) return false

        // Relies on LineModel.equals, so two models match only when their lines compare equal by
        // that type's own rules.
        if (this.line != other.line) return false

        if (this.coords != other.coords) return false

        if (this.occupancy != other.occupancy) return false

        return true
    }

    override fun hashCode(): Int {
        var h = line.hashCode()

        h = 31 * h + coords.hashCode()
        h = 31 * h + occupancy.hashCode()

        return h
    }

    override fun toString(): String {
        val b = StringBuilder("VehiclePositionModel")
        b.append("(line=").append(line)
        b.append(", coords=").append(coords)
        b.append(", occupancy=").append(occupancy)
        b.append(")")

        return b.toString()
    }
}
